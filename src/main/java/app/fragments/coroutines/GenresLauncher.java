/*
 * Starts the Genres tab's collectors. Given a CoroutineScope through invoke, it copies itself with
 * create, then launches a state collector and a sorting-rule collector as children of that scope.
 * Nothing waits on them, so invoke returns at once with the second Job, and both children end when
 * the scope is cancelled.
 */
package app.fragments.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Hands the two child tasks of the Genres tab to the scope it is given.
 */
public final class GenresLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Carried over by create, so every copy works on the same fragment.
     */
    public final GenresFragment owner;

    /**
     * Set only by create, so a launcher must be run through invoke; otherwise invokeSuspend would
     * launch on a null scope.
     */
    public Object scope;

    public GenresLauncher(GenresFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    // Creates the coroutine for the provided scope and continuation and runs it.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Any first argument that is not a CoroutineScope fails here with ClassCastException.
        GenresLauncher launcher =
            (GenresLauncher) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Unlike the updaters, this returns the value from invokeSuspend rather than Unit.
        return launcher.invokeSuspend(unit);
    }

    // Creates a new instance of the coroutine with the provided scope
    // and continuation.
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        GenresLauncher launcher = new GenresLauncher(owner, continuation);
        launcher.scope = scope;
        return launcher;
    }

    // Override the invokeSuspend method to define the coroutine's behavior.
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure; the run that invoke starts gets Unit and
        // continues.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)(this.scope);
        GenresFragment owner = this.owner;
        // GenresStateCollector is handed over before GenresSortingRuleCollector, and both get a
        // null continuation.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenresStateCollector(owner, null));

        // The method returns the second call's result, not Unit.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GenresSortingRuleCollector(owner, null));
    }
}
