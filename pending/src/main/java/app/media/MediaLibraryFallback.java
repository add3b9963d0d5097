package app.media;

import app.model.Failure;
import app.model.LibrarySuccess;
import app.model.ResultStatus;
import app.model.SearchQuery;

import android.net.Uri;

/**
 * Media source without content: list queries emit empty lists, single items are
 * reported as NOT_FOUND and write operations as NOT_IMPLEMENTED.
 */
public final class MediaLibraryFallback implements MediaSource {
    /**
     * Holds no fields, so this one shared instance can serve every caller.
     */
    public static final MediaLibraryFallback INSTANCE = new MediaLibraryFallback();

    @Override
    public k4.g_2 observeArtistsSorted(SearchQuery sortingRule) {
        // Ignores the sorting rule. Every list query below answers with this same success value
        // and never with a failure.
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 observeAlbumsSorted(SearchQuery sortingRule) {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 observeSongsSorted(SearchQuery sortingRule) {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 observeGenresSorted(SearchQuery sortingRule) {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 observeAudioFile(Uri audioUri) {
        // Any Uri, null included, gets NOT_FOUND with null details. The same holds for every
        // single-item query below.
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeAudioItem(Uri audioUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeAlbum(Uri albumUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeArtist(Uri artistUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeGenre(Uri genreUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observePlaylist(Uri playlistUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeTrack(Uri audioUri) {
        return new k4.k(0, new Failure(ResultStatus.NOT_FOUND, null));
    }

    @Override
    public k4.g_2 observeRecentlyPlayed() {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 observeFavorites() {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public k4.g_2 searchLibrary(String query) {
        return new k4.k(0, new LibrarySuccess(J3.r_2.o));
    }

    @Override
    public Object fetchSongs(Uri source, M3.d_2 $completion) {
        // Returns at once without suspending and ignores the source Uri.
        return new LibrarySuccess(I3.x_2.a);
    }

    @Override
    public Object movePlaylistItem(Uri fromItemUri, Uri toItemUri, M3.d_2 $completion) {
        // Every write operation fails with NOT_IMPLEMENTED and null details whatever the
        // arguments, so callers must handle a failure rather than expect a change.
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object updatePlaylistItem(Uri existingItemUri, Uri newItemUri, M3.d_2 $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object createPlaylist(String name, M3.d_2 $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object addTrackToPlaylist(Uri playlistUri, M3.d_2 $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object updatePlaylistName(Uri playlistUri, String name, M3.d_2 $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object setFavorite(Uri trackUri, boolean isFavorite, M3.d_2 $completion) {
        return new Failure(ResultStatus.NOT_IMPLEMENTED, null);
    }

    @Override
    public Object getCachedArtwork(Uri trackUri) {
        // Always null, so callers reading artwork here need a null branch.
        return null;
    }
}
