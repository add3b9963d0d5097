/*
 * Tests SubsonicDataSource against a local SubsonicServer, building the source through
 * SubsonicItemMapper from a provider row in the same way the library does. Lists, screens and
 * errors are checked on the first emission of each flow. For edits, the flows are held open with
 * stateIn, and shows() waits up to five seconds for the open flow to reflect a change made on the
 * server. JUnit creates a new instance for each test, so each test gets its own server, which is
 * stopped afterwards.
 */
package app.media

import android.net.Uri
import app.entity.SubsonicProvider
import app.media.source.MediaLibrary
import app.media.source.SubsonicItemMapper
import app.model.Album
import app.model.Artist
import app.model.ArtistDiscography
import app.model.AudioTrack
import app.model.GenreContent
import app.model.NamedItem
import app.model.SelectorItem
import app.model.PlaylistRow
import app.model.ValidationError
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import model.LyricLine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.LibrarySuccess
import result.ResultStatus
import search.SortingRule
import search.SortingStrategy
import server.SubsonicServer

@RunWith(RobolectricTestRunner::class)
class SubsonicDataSourceTest {
    /**
     * Started when the instance is constructed, so the server is up before any test body runs.
     */
    private val server = SubsonicServer().start()
    private val library = MediaLibrary(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    /** The data source as the mapper builds it from a provider row. */
    @Suppress("UNCHECKED_CAST")
    private fun source(password: String = server.library.password, url: String = server.url) = runBlocking {
        // The mapper is invoked as a suspending function from provider rows to pairs of a selector
        // item and a source, hence the cast.
        val mapper = SubsonicItemMapper(library, null) as suspend (List<SubsonicProvider>) -> List<Pair<SelectorItem, SubsonicDataSource>>
        // Exactly one row goes in, so single() requires exactly one source to come out.
        mapper(listOf(SubsonicProvider(1, "Home", url, server.library.user, password, false))).single().second
    }

    private fun uri(source: SubsonicDataSource, kind: String, id: String) =
        Uri.parse(source.genreBaseUri.toString().substringBeforeLast('/') + "/$kind/$id")

    @Test
    fun listsAndScreens() = runBlocking {
        val source = source()
        val albums = source.observeAlbums(SortingRule(SortingStrategy.ALBUM_ARTIST)).value<List<Album>>()
        // Sorted by album artist: Winter Songs is by Northern Lights, the last artist
        // alphabetically, so it comes last.
        assertEquals(listOf("Desert Miles", "Anchors", "Winter Songs"), albums.map { it.title })
        val byTitle = source.observeAlbums(SortingRule(SortingStrategy.ALBUM_TITLE, true)).value<List<Album>>()
        // Reversed title order runs from Winter Songs down to Anchors.
        assertEquals(listOf("Winter Songs", "Desert Miles", "Anchors"), byTitle.map { it.title })
        val artists = source.observeArtists(SortingRule(SortingStrategy.ARTIST, true)).value<List<Artist>>()
        assertEquals(listOf("Northern Lights", "Cold Harbour", "Amber Road"), artists.map { it.name })
        val genres = source.observeGenres(SortingRule(SortingStrategy.GENRE)).value<List<NamedItem>>()
        assertEquals(listOf("Folk", "Rock"), genres.map { it.name })

        // albums.last() is Winter Songs, the last album in album-artist order.
        val (album, songs) = source.albumFlow(albums.last().uri).value<Pair<Album, List<AudioTrack>>>()
        assertEquals("Northern Lights", album.artistName)
        // Two songs on disc 1 and one on disc 2, ordered by disc and then by track.
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 1), songs.map { it.discNumber to it.trackNumber })
        val (artist, works) = source.artistFlow(album.artistUri).value<Pair<Artist, ArtistDiscography>>()
        assertEquals("Northern Lights", artist.name)
        assertEquals(listOf("Winter Songs"), works.albums.map { (it as Album).title })
        // After the ascending sort, genres.last() is Rock.
        val (genre, rows) = source.genreFlow(genres.last().uri).value<Pair<NamedItem, GenreContent>>()
        assertEquals("Rock", genre.name)
        assertEquals(listOf("Desert Miles", "Anchors"), rows.albums.map { (it as Album).title })
        assertEquals(3, rows.tracks.size)

        // the server's offset of 500 ms brings every line sooner
        val lyrics = source.lyricsFlow(songs.first().uri).value<app.model.LyricsDocument>().lines
        // The client reads these lines at 1000, 12500 and 25000 ms; subtracting the 500 ms offset
        // gives 500, 12000 and 24500.
        assertEquals(listOf(500L, 12000L, 24500L), lyrics.map(LyricLine::time))
    }

    @Test
    fun favouritesAndPlaylists() = runBlocking {
        val source = source()
        // so-4 is the song titled Mirage.
        val song = uri(source, "audio", "so-4")
        // the flows a screen holds open read again after each change
        val track = source.audioFlow(song).stateIn(this)
        val playlists = source.observePlaylists(SortingRule()).stateIn(this)
        source.setFavorite(song, true)
        // Waits until the open flow shows the star, which proves it re-read without being
        // reopened.
        track.shows<AudioTrack> { it.isFavorite }
        // The loader reports the favourites entry together with whether so-4 is in it.
        assertEquals(source.favoritesEntry to true, SubsonicFavoriteLoader(source, "so-4").check())
        val starred = source.playlistFlow(source.favoritesEntry.uri).value<Pair<PlaylistRow, List<AudioTrack>>>()
        assertEquals(listOf("Mirage"), starred.second.map { it.title })
        // The checker is invoked directly; its pairs carry a match flag in second, which is true
        // here for so-4.
        assertEquals(listOf(true), (TrackMatchChecker(source, "so-4")() as LibrarySuccess).value.map { it.second })

        val playlist = (source.createPlaylist("Evening") as LibrarySuccess<*>).value as Uri
        // The null-named favourites row stays first, with the new playlist after Road Trip.
        playlists.shows<List<PlaylistRow>> { rows -> rows.map { it.name } == listOf(null, "Road Trip", "Evening") }
        val open = source.playlistFlow(playlist).stateIn(this)
        source.updatePlaylistItem(playlist, uri(source, "audio", "so-1"))
        source.updatePlaylistItem(playlist, song)
        // Adding so-1 a second time removes it, so the playlist ends up holding only so-4
        // (Mirage).
        source.updatePlaylistItem(playlist, uri(source, "audio", "so-1"))
        source.renamePlaylist(playlist, "Late")
        // The wait covers both the rename and the content, since the two updates may reach the
        // open flow separately.
        open.shows<Pair<PlaylistRow, List<AudioTrack>>> { (item, songs) -> item.name == "Late" && songs.map { it.title } == listOf("Mirage") }
        assertTrue(source.deletePlaylist(playlist) is LibrarySuccess<*>)
        playlists.shows<List<PlaylistRow>> { rows -> rows.map { it.name } == listOf(null, "Road Trip") }
        assertEquals(ResultStatus.NOT_FOUND, source.playlistFlow(playlist).status())
        // Cancels the stateIn collectors, which would otherwise keep runBlocking from returning.
        coroutineContext.cancelChildren()
    }

    @Test
    fun errors() = runBlocking {
        // A wrong password surfaces as INVALID_CREDENTIALS on the first emission of any flow.
        assertEquals(ResultStatus.INVALID_CREDENTIALS, source(password = "wrong").observeGenres(SortingRule()).status())
        val source = source()
        assertEquals(ResultStatus.NOT_FOUND, source.albumFlow(uri(source, "album", "al-9")).status())
        // A MediaStore-style Uri is not owned by this source, so it is NOT_FOUND rather than
        // passed on to the server.
        assertEquals(ResultStatus.NOT_FOUND, source.albumFlow(Uri.parse("content://media/external/audio/albums/1")).status())
        server.stop()
        // Once the server is stopped, the failed connection maps to IO.
        assertEquals(ResultStatus.IO, source.observeAlbums(SortingRule()).status())
    }

    @Test
    fun serverUrlsAreValidated() {
        // Unparseable text gives a ValidationError carrying the message; a usable URL gives null.
        assertEquals("Invalid URL", (MediaFieldSelector.PARSE_URL("not a url") as ValidationError).message)
        assertNull(MediaFieldSelector.PARSE_URL(server.url))
    }
}
