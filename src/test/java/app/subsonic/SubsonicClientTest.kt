/*
 * Tests SubsonicClient directly against a local SubsonicServer: browsing, search, lyrics, playlist
 * edits, stars, both ways of sending credentials, the mapping of failures to statuses, and the
 * cover-art URL. Each call returns a Result, which the private value() and status() helpers cast
 * to LibrarySuccess or Failure. Every client gets a new HTTP cache folder under the
 * temporary-folder rule, so no two clients share cached responses.
 */
package app.subsonic

import app.library.Playlist
import kotlinx.coroutines.runBlocking
import model.AlbumID3
import model.ArtistID3
import model.ArtistsID3
import model.Child
import model.License
import model.LyricsList
import model.Playlists
import model.SearchResult
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result.Failure
import result.LibrarySuccess
import result.Result
import result.ResultStatus
import server.SubsonicServer

@RunWith(RobolectricTestRunner::class)
class SubsonicClientTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val server = SubsonicServer().start()

    @After
    fun stop() = server.stop()

    private fun client(
        password: String = server.library.password,
        legacyAuth: Boolean = false,
        url: String = server.url,
    ) = SubsonicClient(url, server.library.user, password, legacyAuth, Cache(folder.newFolder(), 1L shl 20))

    @Suppress("UNCHECKED_CAST")
    private fun <T> Result.value(): T = (this as LibrarySuccess<*>).value as T

    private fun Result.status() = (this as Failure).status

    @Test
    fun browsesSearchesAndReadsLyrics() = runBlocking {
        val client = client()
        assertTrue(client.ping() is LibrarySuccess<*>)
        assertTrue(client.getLicense().value<License>().valid)

        // Artists arrive grouped in indexes, which are flattened into one list.
        val artists = client.getArtists().value<ArtistsID3>().indexes.flatMap { it.artists }
        assertEquals(listOf("Amber Road", "Cold Harbour", "Northern Lights"), artists.map { it.name })
        // The last artist is Northern Lights, which has a single album.
        val artist = client.getArtist(artists.last().id).value<ArtistID3>()
        assertEquals(listOf("Winter Songs"), artist.albums.map { it.title })
        val album = client.getAlbum(artist.albums.single().id).value<AlbumID3>()
        assertEquals(listOf("First Snow", "Thaw", "Long Night"), album.songs.map { it.title })
        assertEquals(listOf(1, 1, 2), album.songs.map { it.discNumber })
        val song = client.getSong(album.songs.first().id).value<Child>()
        assertEquals("Winter Songs", song.album)

        // search3 matches only the song Long Night; no album title contains "night", so the album
        // list is empty.
        val found = client.search3("night").value<SearchResult>()
        assertEquals(listOf("Long Night"), found.song.map { it.title })
        assertEquals(emptyList<Any>(), found.album)

        val lyrics = client.getLyricsBySongId(song.id).value<LyricsList>().lyrics.single()
        // These are the server's raw times; SubsonicDataSource shifts them by the 500 ms offset.
        assertEquals(listOf(1000L, 12500L, 25000L), lyrics.lines.map { it.time })
        assertEquals("Quiet on the road", lyrics.lines[1].text)
    }

    @Test
    fun editsPlaylistsAndStars() = runBlocking {
        val client = client()
        val created = client.createPlaylist("Evening", listOf("so-1", "so-2")).value<Playlist>()
        assertEquals(listOf("First Snow", "Thaw"), created.entries.map { it.title })

        // Adds so-6 and removes index 0, so [First Snow, Thaw] becomes [Thaw, Low Tide].
        val updated = client.updatePlaylist(created.id, "Late", listOf("so-6"), listOf(0))
        assertTrue(updated is LibrarySuccess<*>)
        val read = client.getPlaylist(created.id).value<Playlist>()
        assertEquals("Late", read.name)
        assertEquals(listOf("Thaw", "Low Tide"), read.entries.map { it.title })

        assertTrue(client.deletePlaylist(created.id) is LibrarySuccess<*>)
        // After the delete, only the server's preset playlist remains.
        assertEquals(listOf("Road Trip"), client.getPlaylists().value<Playlists>().items.map { it.name })

        // One call stars a song and an album; getStarred2 returns them in separate lists.
        client.star(listOf("so-4", "al-3"))
        val starred = client.getStarred2().value<SearchResult>()
        assertEquals(listOf("so-4"), starred.song.map { it.id })
        assertEquals(listOf("al-3"), starred.album.map { it.id })
        client.unstar(listOf("so-4"))
        assertEquals(emptyList<Child>(), client.getStarred2().value<SearchResult>().song)
    }

    @Test
    fun credentialsAreCheckedByTokenAndByPassword() = runBlocking {
        // With legacy authentication the password itself is sent, and the server accepts it.
        assertTrue(client(legacyAuth = true).ping() is LibrarySuccess<*>)
        assertEquals(ResultStatus.INVALID_CREDENTIALS, client(password = "wrong").ping().status())
        // A wrong password is rejected in both modes with the same status.
        assertEquals(ResultStatus.INVALID_CREDENTIALS, client(password = "wrong", legacyAuth = true).ping().status())
    }

    @Test
    fun failuresMapToTheirStatus() = runBlocking {
        val client = client()
        assertEquals(ResultStatus.NOT_FOUND, client.getAlbum("no-such-album").status())
        // A server error for an unknown id maps to NOT_FOUND, both for reads and for deletes.
        assertEquals(ResultStatus.NOT_FOUND, client.deletePlaylist("no-such-playlist").status())
        // a route the server does not serve: HTTP 404
        assertEquals(ResultStatus.NOT_FOUND, client(url = server.url + "/elsewhere").ping().status())
        // The URL is kept before stopping, so the next client targets the closed port.
        val url = server.url
        server.stop()
        val down = client(url = url).ping() as Failure
        assertEquals(ResultStatus.IO, down.status)
        // The transport exception is kept as the cause.
        assertTrue(down.cause is java.io.IOException)
    }

    @Test
    fun coverArtUrlCarriesItsCredentials() {
        val url = client().getCoverArt("al-1")
        // A plain client with no authentication fetches the URL, so it succeeds only if the URL
        // carries the credentials.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            assertEquals("image/png", response.header("Content-Type"))
            val png = response.body!!.bytes()
            // Only the first two bytes of the body are compared.
            assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), png.copyOf(2))
        }
    }
}
