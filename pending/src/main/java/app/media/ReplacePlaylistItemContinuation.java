package app.media;

/**
 * Continuation of {@link LocalMediaLibrary#updatePlaylistItem}.
 */
public final class ReplacePlaylistItemContinuation extends O3.c_2 {
    public int state;
    public LocalMediaLibrary delegate;
    public Object input;
    public final LocalMediaLibrary source;

    public ReplacePlaylistItemContinuation(LocalMediaLibrary delegate, O3.c_2 $completion) {
        super($completion);
        this.source = delegate;
    }

    @Override
    public final Object s(final Object $result) {
        // Keeps the result and sets the sign bit of state (1 becomes -2147483647). It then calls
        // updatePlaylistItem again with null Uris.
        this.input = $result;
        this.state |= Integer.MIN_VALUE;
        return source.updatePlaylistItem(null, null, this);
    }
}
