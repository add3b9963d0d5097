package app.media;

/**
 * Continuation of {@link RemoteMediaLibrary#createPlaylist}.
 */
public final class DeletePlaylistContinuation extends O3.c_2 {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public DeletePlaylistContinuation(final RemoteMediaLibrary $this, final O3.c_2 $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object s(final Object $result) {
        // Keeps the result and makes state negative by setting its top bit. It then calls
        // createPlaylist again with this object and a null name.
        this.input = $result;
        state |= Integer.MIN_VALUE;
        return source.createPlaylist(null, this);
    }
}
