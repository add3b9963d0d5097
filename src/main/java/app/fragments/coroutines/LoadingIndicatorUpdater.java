/*
 * Drives the now-playing fragment's buffering progress bar from each PlaybackBufferState collected
 * from a flow. invoke casts the state, builds a copy carrying it through create, and runs
 * invokeSuspend on that copy at once. invokeSuspend reads the bar through the fragment's property
 * delegate and sets its visibility.
 */
package app.fragments.coroutines;

import android.view.View;

import com.bluen1nja1.twelve.fragments.NowPlayingFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import model.PlaybackBufferState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class LoadingIndicatorUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NowPlayingFragment fragment;
    /**
     * Typed Object and cast in invokeSuspend. invoke casts to PlaybackBufferState first, so a
     * value of another type fails there with ClassCastException.
     */
    public Object loadState;
    public LoadingIndicatorUpdater(NowPlayingFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    /**
     * Each emitted state gets a fresh instance through create, and the call always returns Unit.
     */
    @Override
    public final Object invoke(Object loadState, Object continuation) {
        LoadingIndicatorUpdater updater = (LoadingIndicatorUpdater)create((PlaybackBufferState)loadState, (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object loadState, Continuation continuation) {
        LoadingIndicatorUpdater updater = new LoadingIndicatorUpdater(fragment, continuation);
        updater.loadState = loadState;
        return updater;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only for a failure result; the Unit passed by invoke goes through.
        ResultKt.throwOnFailure(result);

        PlaybackBufferState loadState = (PlaybackBufferState)(this.loadState);
        // The delegate's getValue needs a KProperty, taken from the fragment's shared array at
        // index 7.
        KProperty<?>[] properties = NowPlayingFragment.delegatedProperties;
        NowPlayingFragment fragment = this.fragment;
        // Only BUFFERING shows the bar. Every other state, and null, makes it gone.
        KProperty<?> property = properties[7];
        ((LinearProgressIndicator)fragment.bufferingIndicator.getValue(fragment, property))
                .setVisibility(loadState == PlaybackBufferState.BUFFERING ? View.VISIBLE : View.GONE);
        // Returns Unit for every state, since each state maps straight to a visibility.
        return Unit.INSTANCE;
    }
}
