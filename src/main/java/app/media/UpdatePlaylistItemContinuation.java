/*
 * Holds a suspended LocalMediaLibrary.updatePlaylistItem call's resume point and awaited result,
 * so that call can continue where it stopped.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link LocalMediaLibrary#updatePlaylistItem}.
 */
public final class UpdatePlaylistItemContinuation extends ContinuationImpl {
    public int state;
    public LocalMediaLibrary delegate;
    public Object input;
    /**
     * The library whose updatePlaylistItem is called again on resume; set once from the
     * constructor's delegate argument.
     */
    public final LocalMediaLibrary source;

    public UpdatePlaylistItemContinuation(LocalMediaLibrary delegate, ContinuationImpl $completion) {
        super($completion);
        this.source = delegate;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        // Keeps the result and sets the sign bit of state (1 becomes -2147483647). It then calls
        // updatePlaylistItem again with null Uris.
        this.input = $result;
        this.state |= Integer.MIN_VALUE;
        return source.updatePlaylistItem(null, null, this);
    }
}
