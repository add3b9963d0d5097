/*
 * Stands in for a media library that has no data. Every observe and item method returns a flow
 * that emits one result and then completes. Suspend methods return their result directly and never
 * suspend. None of the arguments change the result.
 */
package app.media;

import result.Failure;
import result.LibrarySuccess;
import result.ResultStatus;
import search.SortingRule;

import android.net.Uri;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Media source without content: list queries emit empty lists, single items are
 * reported as NOT_FOUND and write operations as NOT_IMPLEMENTED.
 */
public final class MediaLibraryFallback implements MediaSource {
    /**
     * The class keeps no state, so this single instance can be shared by every caller.
     */
    public static final MediaLibraryFallback INSTANCE = new MediaLibraryFallback();

    @Override
    public Flow observeArtists(SortingRule sortingRule) {
        // flowOf emits this one result and completes; the sorting rule does not change the result.
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow observeAlbums(SortingRule sortingRule) {
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow observePlaylists(SortingRule sortingRule) {
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow observeGenres(SortingRule sortingRule) {
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow mediaItemFlow(Uri uri) {
        // The details of the failure are null, so callers only see the status.
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow audioFlow(Uri audioUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow albumFlow(Uri albumUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow artistFlow(Uri artistUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow genreFlow(Uri genreUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow playlistFlow(Uri playlistUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public Flow lyricsFlow(Uri audioUri) {
        return FlowKt.flowOf(new Failure(ResultStatus.NOT_FOUND, null));
    }

    /**
     * Emits an empty list, so nothing counts as most played.
     */
    @Override
    public Flow observeMostPlayed() {
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow providerFlow() {
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Flow observeSearchResults(String query) {
        // Every query, the empty string too, gets the same empty list.
        return FlowKt.flowOf(new LibrarySuccess(CollectionsKt.emptyList()));
    }

    @Override
    public Object increasePlayCount(Uri audioUri, Continuation $completion) {
        // Returns at once without suspending and ignores the audio Uri.
        return new LibrarySuccess(Unit.INSTANCE);
    }

    @Override
    public Object movePlaylistItem(Uri fromItemUri, Uri toItemUri, Continuation $completion) {
        // Returns at once without suspending; both Uris and $completion are unused.
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object updatePlaylistItem(Uri playlistUri, Uri audioUri, Continuation $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object createPlaylist(String name, Continuation $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object deletePlaylist(Uri playlistUri, Continuation $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object renamePlaylist(Uri playlistUri, String name, Continuation $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object setFavorite(Uri trackUri, boolean isFavorite, Continuation $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    /**
     * Not a suspend method; it returns null for every Uri.
     */
    @Override
    public Object getArtwork(Uri uri) {
        return null;
    }
}
