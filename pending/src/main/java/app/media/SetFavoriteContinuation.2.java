package app.media;

/**
 * Continuation of {@link RemoteMediaLibrary#setFavorite}.
 */
public final class SetFavoriteContinuation extends O3.c_2 {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public SetFavoriteContinuation(final RemoteMediaLibrary $this, final O3.c_2 $completion) {
        super($completion);
        this.source = $this;
    }

    @Override
    public final Object s(final Object $result) {
        // Keeps the result and sets the top bit of state. It then calls setFavorite again with a
        // null Uri and false.
        this.input = $result;
        this.state |= Integer.MIN_VALUE;
        return source.setFavorite(null, false, this);
    }
}
