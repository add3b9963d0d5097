package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link AlbumsRepository#movePlaylistItem}.
 */
public final class LibraryQueryContinuation extends ContinuationImpl {
    public int state;
    public Object input;
    public final AlbumsRepository source;

    public LibraryQueryContinuation(final AlbumsRepository $this, final ContinuationImpl $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object invokeSuspend(final Object input) {
        // Keeps the result and sets the top bit of state. It then calls movePlaylistItem again
        // with this object and null Uris.
        this.input = input;
        this.state |= Integer.MIN_VALUE;
        return source.movePlaylistItem(null, null, this);
    }
}
