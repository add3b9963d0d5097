/*
 * A one-shot coroutine body for the Albums tab. invoke makes a fresh instance through create
 * holding the scope, then invokeSuspend starts both collectors in that scope and returns the
 * second one's Job without waiting for either. Both run concurrently and are cancelled with the
 * scope.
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
 * Hands the model-state and sorting-rule collectors of the Albums tab to the scope it is given.
 */
public final class AlbumsLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Shared by every instance that create makes, so both collectors work on the same fragment.
     */
    public final AlbumsFragment owner;
    public Object scope;
    public AlbumsLauncher(AlbumsFragment owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        AlbumsLauncher launcher = (AlbumsLauncher) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is passed back, not Unit.
        return launcher.invokeSuspend(unit);
    }
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        AlbumsLauncher launcher = new AlbumsLauncher(owner, continuation);
        launcher.scope = scope;
        return launcher;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; invoke passes Unit, so the first
        // run goes on.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)(this.scope);
        AlbumsFragment fragment = this.owner;
        // An empty context means the child takes its dispatcher and its parent Job from the scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ModelStateCollector(fragment, null));
        // ModelStateCollector is handed over first, and the method returns this second call's
        // result.
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SortingRuleCollector(fragment, null));
    }
}
