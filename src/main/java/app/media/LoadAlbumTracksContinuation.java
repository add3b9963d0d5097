/*
 * Suspended state for a loadAlbumTracks call on a SearchSource. On resumption, invokeSuspend
 * stores the result, sets the top bit of label and calls loadAlbumTracks again with this object.
 */
package app.media;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadAlbumTracksContinuation extends ContinuationImpl {
    public final SearchSource source;
    public SearchSource queryState;
    public Object result;
    public int label;

    public LoadAlbumTracksContinuation(SearchSource source, ContinuationImpl completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return source.loadAlbumTracks(null, null, this);
    }
}
