/*
 * Suspended state for setFavorite, on either a MediaStoreDataSource or a RemoteMediaLibrary. The
 * constructor that was called decides which target is resumed, and the reference for the other
 * target stays null.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended setFavorite call on provider.
 * Continuation of {@link RemoteMediaLibrary#setFavorite}.
 */
public final class SetFavoriteContinuation extends ContinuationImpl {
    public final MediaStoreDataSource provider;
    public Object result;
    public int label;
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;

    public SetFavoriteContinuation(MediaStoreDataSource provider, ContinuationImpl completion) {
        super(completion);
        this.provider = provider;
        this.source = null;
    }

    public SetFavoriteContinuation(final RemoteMediaLibrary $this, final ContinuationImpl $completion) {
        super($completion);
        this.provider = null;
        this.source = $this;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A non-null source means the RemoteMediaLibrary constructor was used. That path keeps its
        // resumed value in input and its bit in state, while the provider path uses result and
        // label.
        if (source != null) {
            final Object $result = result;
            this.input = $result;
            // Setting the top bit lets the resumed setFavorite tell a resumption apart from a
            // fresh call.
            this.state |= Integer.MIN_VALUE;
            return source.setFavorite(null, false, this);
        }
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return provider.setFavorite(null, false, this);
    }
}
