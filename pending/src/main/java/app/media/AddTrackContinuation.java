package app.media;

/**
 * Continuation of {@link RemoteMediaLibrary#addTrackToPlaylist}.
 */
public final class AddTrackContinuation extends O3.c_2 {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public AddTrackContinuation(final RemoteMediaLibrary $this, final O3.c_2 $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object s(final Object $result) {
        // Keeps the result and sets the top bit of state. It then calls addTrackToPlaylist again
        // with this object and a null Uri.
        this.input = $result;
        state |= Integer.MIN_VALUE;
        return source.addTrackToPlaylist(null, this);
    }
}
