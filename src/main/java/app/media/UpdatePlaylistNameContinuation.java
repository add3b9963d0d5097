/*
 * When a suspended LocalMediaLibrary.updatePlaylistName call resumes, stores the resumed value and
 * calls updatePlaylistName again with this continuation and null for both other arguments.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link LocalMediaLibrary#updatePlaylistName}.
 */
public final class UpdatePlaylistNameContinuation extends ContinuationImpl {
    public int state;
    public LocalMediaLibrary delegate;
    public Object input;
    public final LocalMediaLibrary source;

    public UpdatePlaylistNameContinuation(LocalMediaLibrary delegate, ContinuationImpl $completion) {
        super($completion);
        this.source = delegate;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        this.input = $result;
        // Integer.MIN_VALUE changes only the top bit, so state 3 becomes -2147483645 and its low
        // bits stay as they were.
        this.state |= Integer.MIN_VALUE;
        return source.updatePlaylistName(null, null, this);
    }
}
