/*
 * Starts the playback bottom sheet's five collectors inside one coroutine scope. invoke receives
 * the scope, builds a copy through create that carries it along with the fragment and the speed
 * bounds, and runs invokeSuspend. invokeSuspend launches each collector as a child coroutine with
 * default start and no added context, then returns without waiting for any of them. The collectors
 * run independently, share only the fragment, and are tied to the scope's job for cancellation.
 */
package app.fragments.coroutines;

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackSheetLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackControlBottomSheetDialogFragment fragment;
    /**
     * Handed unchanged to SheetSpeedCollector; nothing here compares or checks them, so min and
     * max reach it in whatever order they were given.
     */
    public final float minSpeed;
    public final float maxSpeed;
    /**
     * Set by create from invoke's first argument; invoke's cast to CoroutineScope fails for
     * anything else.
     */
    public Object scope;
    public PlaybackSheetLauncher(PlaybackControlBottomSheetDialogFragment fragment, float minSpeed, float maxSpeed, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlaybackSheetLauncher launcher = (PlaybackSheetLauncher)create((CoroutineScope)scope, (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }
    /**
     * The speed bounds are final, so every instance made by create must receive them through the
     * constructor, or the speed collector would lose them.
     */
    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        PlaybackSheetLauncher launcher = new PlaybackSheetLauncher(fragment, minSpeed, maxSpeed, continuation);
        launcher.scope = scope;
        return launcher;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only for a failure result; invoke passes Unit, which goes through.
        ResultKt.throwOnFailure(result);

        CoroutineScope scope = (CoroutineScope)(this.scope);
        PlaybackControlBottomSheetDialogFragment fragment = this.fragment;
        // Only SheetSpeedCollector takes the speed bounds. Each collector gets a null continuation,
        // and they are handed over in this order.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SheetSpeedCollector(fragment, minSpeed, maxSpeed, null));
        // launch returns without waiting, so all five coroutines are started before invokeSuspend
        // returns.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SheetPlaybackCollector(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SheetShuffleCollector(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SheetRepeatCollector(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SheetVisibilityCollector(fragment, null));
        // Returning Unit does not wait for the launched collectors, which keep running in the
        // scope.
        return Unit.INSTANCE;
    }
}
