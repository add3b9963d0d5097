package app.media;

/**
 * Continuation of {@link AlbumsRepository#movePlaylistItem}.
 */
public final class LibraryQueryContinuation extends O3.c_2 {
    public int state;
    public Object input;
    public final AlbumsRepository source;

    public LibraryQueryContinuation(final AlbumsRepository $this, final O3.c_2 $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object s(final Object input) {
        // Keeps the result and sets the top bit of state. It then calls movePlaylistItem again
        // with this object and null Uris.
        this.input = input;
        this.state |= Integer.MIN_VALUE;
        return source.movePlaylistItem(null, null, this);
    }
}
