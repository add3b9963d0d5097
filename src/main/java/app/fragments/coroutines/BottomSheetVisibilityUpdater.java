/*
 * Coroutine body that applies each Boolean collected from a flow to the playback sheet's optional
 * view. invoke unboxes the value, builds a fresh instance through create that carries it, and runs
 * invokeSuspend on that copy at once. The instance built directly by the outer constructor holds
 * only the fragment, and its own visible field is never read.
 */
package app.fragments.coroutines;

import android.view.View;

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Shows the optional view for true and removes it for false. The hidden view is GONE, so it takes
 * no space.
 */
public final class BottomSheetVisibilityUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackControlBottomSheetDialogFragment fragment;
    /**
     * Set only on copies made by create. invokeSuspend reads it from there, so on an instance
     * built directly it stays false.
     */
    public boolean visible;
    public BottomSheetVisibilityUpdater(PlaybackControlBottomSheetDialogFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    @Override
    public final Object invoke(Object visible, Object continuation) {
        boolean value = ((Boolean)visible).booleanValue();
        // Boxes the value back so create's Object parameter can receive it; a non-Boolean argument
        // fails in the cast above with ClassCastException.
        BottomSheetVisibilityUpdater updater = (BottomSheetVisibilityUpdater)create(Boolean.valueOf(value), (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object visible, Continuation continuation) {
        BottomSheetVisibilityUpdater updater = new BottomSheetVisibilityUpdater(fragment, continuation);
        updater.visible = ((Boolean)visible).booleanValue();
        return updater;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only if the resumed result is a failure; invoke always passes Unit, so this
        // check passes on that path.
        ResultKt.throwOnFailure(result);

        boolean visible = this.visible;
        PlaybackControlBottomSheetDialogFragment fragment = this.fragment;
        // Example: true gives View.VISIBLE, and false gives View.GONE rather than INVISIBLE.
        int visibilityValue = visible ? View.VISIBLE : View.GONE;
        fragment.getOptionalView().setVisibility(visibilityValue);
        return Unit.INSTANCE;
    }
}
