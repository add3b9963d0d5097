/*
 * Keeps the state of a RemoteMediaLibrary.createPlaylist call while it is suspended. When
 * ContinuationImpl resumes it, the re-entered call's return value, either the suspension marker or
 * a final Result, goes back to it.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link RemoteMediaLibrary#createPlaylist}.
 */
public final class RemoteCreatePlaylistContinuation extends ContinuationImpl {
    public int state;
    /**
     * The library whose createPlaylist is re-entered on resumption.
     */
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public RemoteCreatePlaylistContinuation(final RemoteMediaLibrary $this, final ContinuationImpl $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // Keeps the result and makes state negative by setting its top bit. It then calls
        // createPlaylist again with this object and a null name.
        this.input = $result;
        state |= Integer.MIN_VALUE;
        return source.createPlaylist(null, this);
    }
}
