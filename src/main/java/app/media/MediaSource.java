/*
 * Contract for a media library. The Flow methods stream genres, albums, artists, playlists, search
 * results, most-played items, lyrics and single items looked up by Uri. The methods that take a
 * Continuation are suspending operations that change data, such as play counts, favourite flags
 * and playlist contents. getArtwork and providerFlow take no Continuation.
 */
package app.media;

import android.net.Uri;

import search.SortingRule;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface MediaSource {
    Flow observeGenres(SortingRule query);

    Flow albumFlow(Uri albumUri);

    Object increasePlayCount(Uri audioUri, Continuation continuation);

    Flow playlistFlow(Uri playlistUri);

    Object deletePlaylist(Uri playlistUri, Continuation continuation);

    Flow observeAlbums(SortingRule query);

    Flow observeArtists(SortingRule query);

    Flow observeSearchResults(String query);

    Flow observeMostPlayed();

    Flow artistFlow(Uri artistUri);

    Flow genreFlow(Uri genreUri);

    Object renamePlaylist(Uri playlistUri, String name, Continuation continuation);

    Flow providerFlow();

    Object getArtwork(Uri uri);

    Object movePlaylistItem(Uri firstUri, Uri secondUri, Continuation continuation);

    Object createPlaylist(String name, Continuation continuation);

    Object setFavorite(Uri audioUri, boolean isFavorite, Continuation continuation);

    Flow observePlaylists(SortingRule query);

    Flow mediaItemFlow(Uri uri);

    Flow lyricsFlow(Uri audioUri);

    Flow audioFlow(Uri uri);

    Object updatePlaylistItem(Uri playlistUri, Uri audioUri, Continuation continuation);
}
