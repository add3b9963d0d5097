/*
 * Keeps the state of a movePlaylistItem call on source while it is suspended: state holds the step
 * and input holds the value it resumed with. ContinuationImpl calls invokeSuspend on resumption
 * and takes back the re-entered call's return value.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link MediaStoreDataSource#movePlaylistItem}.
 */
public final class MediaStoreMovePlaylistItemContinuation extends ContinuationImpl {
    public int state;
    public Object input;
    public final MediaStoreDataSource source;

    public MediaStoreMovePlaylistItemContinuation(final MediaStoreDataSource $this, final ContinuationImpl $completion) {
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
