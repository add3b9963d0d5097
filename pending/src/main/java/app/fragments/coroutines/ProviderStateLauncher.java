package app.fragments.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutines.Continuation;
import jvmcoroutines.SuspendLambda;
import functions.Function2;
import kotlinx.BuildersKt;
import kotlinx.CoroutineScope;

/**
 * Hands the model-state and album-load collectors for the repository to the scope it is given.
 */
public final class ProviderStateLauncher extends SuspendLambda implements Function2 {
    public final AlbumsRepository owner;
    public Object scope;
    public ProviderStateLauncher(AlbumsRepository owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ProviderStateLauncher launcher = (ProviderStateLauncher)q((Continuation)continuation, (CoroutineScope)scope);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is passed back, not Unit.
        return launcher.invokeSuspend(unit);
    }
    @Override
    public final Continuation q(Continuation continuation, Object scope) {
        ProviderStateLauncher launcher = new ProviderStateLauncher(owner, continuation);
        launcher.scope = scope;
        return launcher;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope)(this.scope);
        AlbumsRepository repository = this.owner;
        BuildersKt.l(scope, null, new ModelStateCollector(repository, null), 3);
        // ModelStateCollector is handed over first, and the method returns this second call's
        // result.
        return BuildersKt.l(scope, null, new AlbumsLoadCollector(repository, null), 3);
    }
}
