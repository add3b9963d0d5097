/*
 * Keeps the state of a RemoteMediaLibrary.updatePlaylistItem call while it is suspended, with
 * state as its step and the other fields kept across the suspension. When ContinuationImpl resumes
 * it, a suspension marker from the re-entered call parks the coroutine again, and any other value
 * completes it.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.net.Uri;

/**
 * Continuation of {@link RemoteMediaLibrary#updatePlaylistItem}.
 */
public final class RemoteUpdatePlaylistItemContinuation extends ContinuationImpl {
    public int state;
    public final RemoteMediaLibrary source;
    public RemoteMediaLibrary delegate;
    public Object input;
    public Uri uri;
    public Object value;

    public RemoteUpdatePlaylistItemContinuation(RemoteMediaLibrary delegate, ContinuationImpl $completion) {
        super($completion);
        // The constructor's delegate argument is stored in source, not in the delegate field.
        this.source = delegate;
    }

    @Override
    public final Object invokeSuspend(final Object value) {
        // Stores the result in value and sets the top bit of state. It then re-enters
        // updatePlaylistItem with this object and null Uris.
        this.value = value;
        this.state |= Integer.MIN_VALUE;
        return this.source.updatePlaylistItem(null, null, this);
    }
}
