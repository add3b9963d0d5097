/*
 * Robolectric tests that run JellyfinDataSource against a local JellyfinServer, checking sorted
 * lists, detail screens, lyrics, favourites, playlist edits, sign-in and error statuses. Each
 * source gets the server's URL and credentials in a settings bundle. It reads and writes its
 * sign-in token through lambdas on the test's token field, so a test can replace or clear it. The
 * titles and names asserted come from the server's library.
 */
package app.media

import android.net.Uri
import androidx.core.os.bundleOf
import app.jellyfin.IdSerializer
import app.media.source.MediaLibrary
import app.model.Album
import app.model.Artist
import app.model.ArtistDiscography
import app.model.AudioTrack
import app.model.GenreContent
import app.model.LyricsDocument
import app.model.NamedItem
import app.model.PlaylistRow
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.LibrarySuccess
import result.ResultStatus
import search.SortingRule
import search.SortingStrategy
import server.JellyfinServer

@RunWith(RobolectricTestRunner::class)
class JellyfinDataSourceTest {
    /**
     * A new server per test method, since JUnit builds one instance of the class for each.
     */
    private val server = JellyfinServer().start()
    private val library = MediaLibrary(RuntimeEnvironment.getApplication())
    /**
     * The source touches it only through the lambdas below; tests set it to force a stale or
     * missing token.
     */
    private var token: String? = null

    @After
    fun stop() = server.stop()

    /** Built as the provider mapper builds it; the token is kept here as the provider row keeps it. */
    private fun source(password: String = server.library.password, url: String = server.url) = JellyfinDataSource(
        library.context,
        bundleOf(
            JellyfinDataSource.URL_ARG.key to url,
            JellyfinDataSource.USERNAME_ARG.key to server.library.user,
            JellyfinDataSource.PASSWORD_ARG.key to password,
        ),
        "device-1",
        { token },
        { token = it },
        library.cache,
    )

    /**
     * Swaps the favourites uri's last segment for kind and the parsed id of the song with that
     * name, or else of the first album with it; a name that matches neither throws
     * NoSuchElementException.
     */
    private fun uri(source: JellyfinDataSource, kind: String, name: String) = Uri.parse(
        source.favoritesEntry.uri.toString().substringBeforeLast('/') + "/$kind/" +
            IdSerializer.parse(server.library.songs.find { it.name == name }?.id ?: server.library.albums.first { it.name == name }.id),
    )

    @Test
    fun listsAndScreens() = runBlocking {
        val source = source()
        val albums = source.observeAlbums(SortingRule(SortingStrategy.ALBUM_TITLE)).value<List<Album>>()
        assertEquals(listOf("Glass Orchard", "Lowland Hymns", "Tidal Rooms"), albums.map { it.title })
        // YEAR descending puts the newest album first, an order unlike the title order above.
        val added = source.observeAlbums(SortingRule(SortingStrategy.YEAR, true)).value<List<Album>>()
        assertEquals(listOf("Tidal Rooms", "Glass Orchard", "Lowland Hymns"), added.map { it.title })
        val artists = source.observeArtists(SortingRule(SortingStrategy.ARTIST)).value<List<Artist>>()
        assertEquals(listOf("Jonah Price", "Marta Lind", "Saltwater Choir"), artists.map { it.name })
        val genres = source.observeGenres(SortingRule(SortingStrategy.GENRE, true)).value<List<NamedItem>>()
        assertEquals(listOf("Folk", "Electronic"), genres.map { it.name })

        // The first album by title is Glass Orchard; its songs come by disc, then track, as the
        // pairs (1,1), (1,2), (2,1) show.
        val (album, songs) = source.albumFlow(albums.first().uri).value<Pair<Album, List<AudioTrack>>>()
        assertEquals("Marta Lind", album.artistName)
        assertEquals(listOf("Orchard Gate", "Pale Blossom", "Second Harvest"), songs.map { it.title })
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), songs.map { it.discNumber to it.trackNumber })
        // The album's artistUri leads to its artist, whose discography lists two albums.
        val works = source.artistFlow(album.artistUri).value<Pair<Artist, ArtistDiscography>>().second
        assertEquals(listOf("Glass Orchard", "Lowland Hymns"), works.albums.map { (it as Album).title })
        val (genre, rows) = source.genreFlow(genres.first().uri).value<Pair<NamedItem, GenreContent>>()
        assertEquals("Folk", genre.name)
        assertEquals(listOf("Glass Orchard", "Lowland Hymns"), rows.albums.map { (it as Album).title })
        assertEquals(5, rows.tracks.size)

        // lyric starts come in ticks of 100 ns
        val lyrics = source.lyricsFlow(songs.first().uri).value<LyricsDocument>().lines
        assertEquals(listOf(0L, 11250L, 23800L), lyrics.map { it.time })
    }

    @Test
    fun favouritesAndPlaylists() = runBlocking {
        val source = source()
        val blossom = IdSerializer.parse(server.library.songs.first { it.name == "Pale Blossom" }.id)
        // Pale Blossom starts as a favourite, so the loader answers with the favourites entry and
        // true.
        assertEquals(source.favoritesEntry to true, TrackFavoriteLoader(source, blossom)())
        // the flows a screen holds open read again after each change
        val favourites = source.playlistFlow(source.favoritesEntry.uri).stateIn(this)
        source.setFavorite(uri(source, "audio", "Undertow"), true)
        favourites.shows<Pair<PlaylistRow, List<AudioTrack>>> { it.second.map { song -> song.title }.toSet() == setOf("Pale Blossom", "Undertow") }
        val undertow = IdSerializer.parse(server.library.songs.first { it.name == "Undertow" }.id)
        // Undertow is already in Late Drive, the only playlist listed for it.
        val membership = (JellyfinPlaylistsLoader(source, undertow)() as LibrarySuccess).value
        assertEquals(listOf("Late Drive" to true), membership.map { it.first.name to it.second })

        // The new playlist's Uri comes back inside the success.
        val playlist = (source.createPlaylist("Morning") as LibrarySuccess<*>).value as Uri
        val open = source.playlistFlow(playlist).stateIn(this)
        for (song in listOf("Orchard Gate", "Reed Song", "Undertow")) source.updatePlaylistItem(playlist, uri(source, "audio", song))
        // Adding Undertow again takes it out, leaving Orchard Gate, Reed Song; moving position 1
        // to 0 then gives Reed Song, Orchard Gate, as asserted below.
        source.updatePlaylistItem(playlist, uri(source, "audio", "Undertow"))
        // Positions are addressed as a last path segment under the playlist uri.
        source.movePlaylistItem(Uri.withAppendedPath(playlist, "1"), Uri.withAppendedPath(playlist, "0"))
        source.renamePlaylist(playlist, "Dawn")
        open.shows<Pair<PlaylistRow, List<AudioTrack>>> { (item, songs) -> item.name == "Dawn" && songs.map { it.title } == listOf("Reed Song", "Orchard Gate") }
        assertTrue(source.deletePlaylist(playlist) is LibrarySuccess<*>)
        assertEquals(ResultStatus.NOT_FOUND, source.playlistFlow(playlist).status())
        // Both stateIn flows keep collecting in this scope; without cancelling them, runBlocking
        // would never return.
        coroutineContext.cancelChildren()
    }

    @Test
    fun signInAndErrors() = runBlocking {
        val source = source()
        // The first read signs in and stores a token through the lambda.
        source.observeGenres(SortingRule()).first()
        val first = token
        // a token the server no longer knows is replaced by signing in again
        token = "stale"
        assertTrue(source.observeGenres(SortingRule()).first() is LibrarySuccess<*>)
        assertNotEquals("stale", token)
        assertNotEquals(first, token)

        token = null
        // With no token, the wrong password makes sign-in fail as INVALID_CREDENTIALS.
        assertEquals(ResultStatus.INVALID_CREDENTIALS, source(password = "wrong").observeGenres(SortingRule()).status())
        // path replaces the whole path, so the uri names an album id the server does not have.
        assertEquals(ResultStatus.NOT_FOUND, source.albumFlow(uri(source, "album", "Glass Orchard").buildUpon().path("album/" + java.util.UUID(1, 2)).build()).status())
        // With the server stopped, no connection can be made, which surfaces as IO.
        server.stop()
        assertEquals(ResultStatus.IO, source.observeAlbums(SortingRule()).status())
    }
}
