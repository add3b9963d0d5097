package app.fragments.coroutines;

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import coroutines.Continuation;
import jvmcoroutines.SuspendLambda;
import functions.Function2;
import kotlinx.BuildersKt;
import kotlinx.CoroutineScope;

/**
 * Hands the five collectors that keep the playback bottom sheet in sync to the scope it is given.
 */
public final class PlaybackSheetLauncher extends SuspendLambda implements Function2 {
    public final PlaybackControlBottomSheetDialogFragment fragment;
    public final float startOffset;
    public final float endOffset;
    public Object scope;
    public PlaybackSheetLauncher(PlaybackControlBottomSheetDialogFragment fragment, float startOffset, float endOffset, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        PlaybackSheetLauncher launcher = (PlaybackSheetLauncher)q((Continuation)continuation, (CoroutineScope)scope);
        Unit unit = Unit.INSTANCE;
        launcher.invokeSuspend(unit);
        return unit;
    }
    /**
     * The offsets are final, so every instance made by q must receive them through the
     * constructor, or the offset collector would lose them.
     */
    @Override
    public final Continuation q(Continuation continuation, Object scope) {
        PlaybackSheetLauncher launcher = new PlaybackSheetLauncher(fragment, startOffset, endOffset, continuation);
        launcher.scope = scope;
        return launcher;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        CoroutineScope scope = (CoroutineScope)(this.scope);
        PlaybackControlBottomSheetDialogFragment fragment = this.fragment;
        // Only SheetOffsetCollector takes the offsets. Each collector gets a null continuation,
        // and they are handed over in this order.
        BuildersKt.l(scope, null,
                new SheetOffsetCollector(fragment, startOffset, endOffset, null),
                3);
        BuildersKt.l(scope, null,
                new SheetPlaybackCollector(fragment, null), 3);
        BuildersKt.l(scope, null,
                new SheetStateCollector(fragment, null), 3);
        BuildersKt.l(scope, null,
                new SheetEventCollector(fragment, null), 3);
        BuildersKt.l(scope, null,
                new SheetVisibilityCollector(fragment, null),
                3);
        // Returns Unit, not the result of the last call.
        return Unit.INSTANCE;
    }
}
