/*
 * Keeps the state of a RemoteMediaLibrary.updatePlaylistName call while it is suspended: state
 * holds the step and input holds the resumed value. ContinuationImpl calls invokeSuspend on
 * resumption and receives the re-entered call's return value.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link RemoteMediaLibrary#updatePlaylistName}.
 */
public final class RemoteRenamePlaylistContinuation extends ContinuationImpl {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public RemoteRenamePlaylistContinuation(final RemoteMediaLibrary $this, final ContinuationImpl $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object invokeSuspend(final Object any) {
        // Keeps the result and sets the top bit of state. It then calls updatePlaylistName again
        // with this object and null arguments.
        this.input = any;
        this.state |= Integer.MIN_VALUE;
        return source.updatePlaylistName(null, null, this);
    }
}
