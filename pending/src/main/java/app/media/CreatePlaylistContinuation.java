package app.media;

/**
 * Continuation of {@link LocalMediaLibrary#createPlaylist}.
 */
public final class CreatePlaylistContinuation extends O3.c_2 {
    public int state;
    public LocalMediaLibrary delegate;
    public Object input;
    public final LocalMediaLibrary source;

    public CreatePlaylistContinuation(LocalMediaLibrary delegate, O3.c_2 $completion) {
        super($completion);
        this.source = delegate;
    }

    @Override
    public final Object s(final Object $result) {
        // Keeps the result and sets the sign bit of state. It then calls createPlaylist again with
        // this object and a null name.
        this.input = $result;
        this.state |= Integer.MIN_VALUE;
        return source.createPlaylist(null, this);
    }
}
