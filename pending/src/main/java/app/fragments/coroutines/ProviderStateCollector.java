package app.fragments.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutines.Continuation;
import jvmcoroutines.SuspendLambda;
import functions.Function2;
import kotlinx.BuildersKt;
import kotlinx.CoroutineScope;

/**
 * Hands two child tasks for the player view model to the scope it is given.
 */
public final class ProviderStateCollector extends SuspendLambda implements Function2 {
    public final PlayerViewModel owner;

    public Object scope;

    public ProviderStateCollector(PlayerViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    // Creates the coroutine for the provided scope and continuation and runs it.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ProviderStateCollector collector =
            (ProviderStateCollector)q((Continuation)continuation, (CoroutineScope)scope);
        Unit unit = Unit.INSTANCE;
        // Unlike the updaters, this returns the value from invokeSuspend rather than Unit.
        return collector.invokeSuspend(unit);
    }

    // Creates a new instance of the coroutine with the provided scope
    // and continuation.
    @Override
    public final Continuation q(Continuation continuation, Object scope) {
        ProviderStateCollector collector = new ProviderStateCollector(owner, continuation);
        collector.scope = scope;
        return collector;
    }

    // Override the invokeSuspend method to define the coroutine's behavior.
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)(this.scope);
        PlayerViewModel owner = this.owner;
        // ScopeAction is handed over before ScopeActionTwo, and both get a null continuation.
        BuildersKt.l(scope, null,
                new ScopeAction(owner, null), 3);

        // The method returns the second call's result, not Unit.
        return BuildersKt.l(scope, null,
                new ScopeActionTwo(owner, null), 3);
    }
}
