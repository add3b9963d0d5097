/*
 * Saves the resumed value in input, then calls createPlaylist again with this object as
 * continuation and a null name.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link LocalMediaLibrary#createPlaylist}.
 */
public final class CreatePlaylistContinuation extends ContinuationImpl {
    public int state;
    public LocalMediaLibrary delegate;
    public Object input;
    public final LocalMediaLibrary source;

    public CreatePlaylistContinuation(LocalMediaLibrary delegate, ContinuationImpl $completion) {
        super($completion);
        this.source = delegate;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        this.input = $result;
        // Integer.MIN_VALUE sets only the top bit, so a state of 1 becomes -2147483647 and its low
        // bits stay as they were.
        this.state |= Integer.MIN_VALUE;
        return source.createPlaylist(null, this);
    }
}
