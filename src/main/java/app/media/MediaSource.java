package app.media;

import android.net.Uri;

import search.SearchQuery;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

/**
 * Access to the media library. Methods returning Flow give streams, and methods taking a
 * Continuation are suspending calls.
 */
public interface MediaSource {
    Flow observeSearch(SearchQuery query);

    Flow albumFlow(Uri albumId);

    Object loadAlbum(Uri albumId, Continuation continuation);

    Flow playlistFlow(Uri albumId);

    Object loadArtist(Uri artistId, Continuation continuation);

    Flow observeSearchAlbums(SearchQuery query);

    Flow observeSearchArtists(SearchQuery query);

    Flow observePlaylist(String playlistName);

    Flow observeAllSongs();

    Flow artistFlow(Uri artistId);

    Flow genreFlow(Uri genreId);

    Object loadPlaylistSongs(Uri playlistSongsId, String playlistName, Continuation continuation);

    Flow providerFlow();

    /**
     * The only member that neither returns a Flow nor takes a Continuation.
     */
    Object resolveItem(Uri uri);

    Object movePlaylistItem(Uri firstUri, Uri secondUri, Continuation continuation);

    Object findPlaylist(String playlistName, Continuation continuation);

    /**
     * Takes the song uri and the desired state as a boolean.
     */
    Object setFavorite(Uri songId, boolean isFavorite, Continuation continuation);

    Flow observeSearchSongs(SearchQuery query);

    Flow mediaTypeFlow(Uri uri);

    Flow lyricsFlow(Uri genreId);

    Flow audioFlow(Uri uri);

    Object loadCombined(Uri firstUri, Uri secondUri, Continuation continuation);
}
