/*
 * Keeps the state of a RemoteMediaLibrary.deletePlaylist call while it is suspended: state holds
 * the step and input holds the resumed value. ContinuationImpl calls invokeSuspend and takes back
 * the re-entered call's return value.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link RemoteMediaLibrary#deletePlaylist}.
 */
public final class RemoteDeletePlaylistContinuation extends ContinuationImpl {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public RemoteDeletePlaylistContinuation(final RemoteMediaLibrary $this, final ContinuationImpl $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // Keeps the result and sets the top bit of state. It then calls deletePlaylist again
        // with this object and a null Uri.
        this.input = $result;
        state |= Integer.MIN_VALUE;
        return source.deletePlaylist(null, this);
    }
}
