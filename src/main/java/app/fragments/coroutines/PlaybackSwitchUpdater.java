/*
 * Mirrors each Boolean collected from a flow onto the playback bottom sheet's toggle switch.
 * invoke unboxes the value, builds a copy carrying it through create, and runs invokeSuspend at
 * once. That method reads the switch through the fragment's property delegate and sets its checked
 * state.
 */
package app.fragments.coroutines;

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment;
import com.google.android.material.materialswitch.MaterialSwitch;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class PlaybackSwitchUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaybackControlBottomSheetDialogFragment fragment;
    /**
     * Set only on copies made by create; an instance built directly keeps false.
     */
    public boolean checked;
    public PlaybackSwitchUpdater(PlaybackControlBottomSheetDialogFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    @Override
    public final Object invoke(Object checked, Object continuation) {
        boolean value = ((Boolean)checked).booleanValue();
        // A non-Boolean argument fails in the cast above with ClassCastException before any copy
        // is made.
        PlaybackSwitchUpdater updater = (PlaybackSwitchUpdater)create(Boolean.valueOf(value), (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object checked, Continuation continuation) {
        PlaybackSwitchUpdater updater = new PlaybackSwitchUpdater(fragment, continuation);
        updater.checked = ((Boolean)checked).booleanValue();
        return updater;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only for a failure result; invoke passes Unit, which goes through.
        ResultKt.throwOnFailure(result);

        boolean checked = this.checked;
        PlaybackControlBottomSheetDialogFragment fragment = this.fragment;

        // setChecked notifies the switch's checked-change listener whenever the state actually
        // changes, so a listener on the switch also runs for values from the flow.
        KProperty<?> property = PlaybackControlBottomSheetDialogFragment.delegatedProperties[4];
        ((MaterialSwitch)(fragment.toggleSwitch.getValue(fragment, property)))
                .setChecked(checked);
        return Unit.INSTANCE;
    }
}
