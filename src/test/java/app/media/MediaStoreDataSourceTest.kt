/*
 * Tests how MediaStoreDataSource reads albums, artists, genres, tracks and playlists from the
 * content provider registered under the "media" authority, and how it keeps playlists, favourites
 * and play counts in a Room database. Most checks take the first emission of a flow, using the
 * value() and status() extensions from Results.kt, which cast it to LibrarySuccess or Failure. The
 * repository getter builds a new source from the current database each time it is read, so a test
 * first pins one instance in a local. The playlist test closes and reopens the database and builds
 * a new source to show that its rows persist.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import app.model.Album
import app.model.Artist
import app.model.ArtistDiscography
import app.model.AudioTrack
import app.model.GenreContent
import app.model.NamedItem
import app.model.PlaylistRow
import app.model.TrackType
import com.bluen1nja1.twelve.database.TwelveDatabase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import result.Failure
import result.LibrarySuccess
import result.ResultStatus
import search.SortingRule
import search.SortingStrategy

@RunWith(RobolectricTestRunner::class)
class MediaStoreDataSourceTest {
    /**
     * The application context supplies the content resolver that every source built here queries.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private var database = open()
    /**
     * A getter, not a stored value: each read builds a new source over the database held at that
     * moment, which is how the reopened database reaches the source.
     */
    private val repository get() = MediaStoreDataSource(context.contentResolver, "external", database)

    init {
        // The provider has to be registered before any source queries it, or the resolver would
        // have no provider for the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    @After
    fun close() = database.close()

    /**
     * The database file has a fixed name, so a second open() reads the rows written through the
     * first connection.
     */
    private fun open() = Room.databaseBuilder(context, TwelveDatabase::class.java, "twelve").build()

    /**
     * Appends the id as one more path segment; for example, id 10 on the album base gives that
     * base followed by "/10".
     */
    private fun uri(base: Uri, id: Long) = Uri.withAppendedPath(base, id.toString())

    private fun titles(albums: List<Album>) = albums.map { it.title }

    @Test
    fun listsAreSortedByTheRule() = runBlocking {
        // In ascending title order the album with no title (album 12, see rowRules) comes first,
        // ahead of the named titles in alphabetical order.
        val albums = repository.observeAlbums(SortingRule(SortingStrategy.ALBUM_TITLE)).value<List<Album>>()
        assertEquals(listOf(null, "Card Tricks", "Harbour Lights", "Paper Boats"), titles(albums))
        val byYear = repository.observeAlbums(SortingRule(SortingStrategy.YEAR, true)).value<List<Album>>()
        // With the reverse flag on, the order is by descending year, so the untitled album, which
        // also has no year, moves to the end.
        assertEquals(listOf("Paper Boats", "Card Tricks", "Harbour Lights", null), titles(byYear))
        val artists = repository.observeArtists(SortingRule(SortingStrategy.ARTIST)).value<List<Artist>>()
        assertEquals(listOf(null, "Ada Wells", "Guest Voice", "The Lanterns"), artists.map { it.name })
        val genres = repository.observeGenres(SortingRule(SortingStrategy.GENRE, true)).value<List<NamedItem>>()
        // Only two named genres are listed in reverse order; the genre 0 row for untagged audio
        // does not appear in this list.
        assertEquals(listOf("Jazz", "Folk"), genres.map { it.name })
        val found = repository.observeSearchResults("ink").value<List<Any>>()
        // Search results are typed as Any, so each one is cast to AudioTrack before its title is
        // read.
        assertEquals(listOf("Ink River"), found.map { (it as AudioTrack).title })
    }

    @Test
    fun albumArtistAndGenreScreens() = runBlocking {
        // Pins one instance, because every later read of the getter would build a new source.
        val repository = repository
        val (album, tracks) = repository.albumFlow(uri(repository.albumUri, 10)).value<Pair<Album, List<AudioTrack>>>()
        assertEquals("Harbour Lights", album.title)
        assertEquals(listOf("Morning Tide", "Salt Wind", "Night Ferry"), tracks.map { it.title })
        // track 2005 is disc 2, track 5
        assertEquals(listOf(1 to 1, 1 to 2, 2 to 5), tracks.map { it.discNumber to it.trackNumber })
        // AlbumAudioQueryFlow is passed as the transform for a single emission of album id 10; the
        // test compares its tracks as sets, so only membership is checked, not order.
        val byAlbum = flowOf(listOf(10L)).transformLatest(AlbumAudioQueryFlow(repository, 3)).first() as List<AudioTrack>
        assertEquals(tracks.map { it.title }.toSet(), byAlbum.map { it.title }.toSet())

        val (artist, works) = repository.artistFlow(uri(repository.artistUri, 4)).value<Pair<Artist, ArtistDiscography>>()
        assertEquals("Guest Voice", artist.name)
        assertEquals(emptyList<Album>(), works.albums)
        // Artist 4 owns no albums but appears on Harbour Lights, so that album is listed under
        // appearsIn rather than albums.
        assertEquals(listOf("Harbour Lights"), titles(works.appearsIn as List<Album>))
        val own = repository.artistFlow(uri(repository.artistUri, 2)).value<Pair<Artist, ArtistDiscography>>().second
        // Artist 2's own albums come in the same order as in the descending-year list above.
        assertEquals(listOf("Paper Boats", "Card Tricks"), titles(own.albums as List<Album>))

        val (genre, rows) = repository.genreFlow(uri(repository.genreUri, 20)).value<Pair<NamedItem, GenreContent>>()
        assertEquals("Folk", genre.name)
        assertEquals(listOf("Harbour Lights"), titles(rows.albums as List<Album>))
        // Folk holds the three Harbour Lights tracks counted here, and it lists that album once.
        assertEquals(3, rows.tracks.size)
        // genre 0 holds the audios of no genre
        val (none, untagged) = repository.genreFlow(uri(repository.genreUri, 0)).value<Pair<NamedItem, GenreContent>>()
        assertNull(none.name)
        assertEquals(listOf("Voice Memo"), (untagged.tracks as List<AudioTrack>).map { it.title })
    }

    @Test
    fun playlistsAreEditedAndKept() = runBlocking {
        val repository = repository
        // Creating a playlist succeeds with the new playlist's Uri as its value, and that Uri is
        // used for the edits below.
        val road = repository.createPlaylist("Road") as LibrarySuccess<*>
        val playlist = road.value as Uri
        repository.createPlaylist("Calm")
        // Adds tracks 100, 103 and 104 in that order.
        for (id in listOf(100L, 103L, 104L)) repository.updatePlaylistItem(playlist, uri(repository.trackUri, id))
        // A second update with the same track removes it, leaving [100, 104].
        repository.updatePlaylistItem(playlist, uri(repository.trackUri, 103))
        // Items are addressed by position under the playlist Uri; moving position 1 to position 0
        // gives [104, 100], which reads as Ink River then Morning Tide.
        repository.movePlaylistItem(uri(playlist, 1), uri(playlist, 0))
        repository.renamePlaylist(playlist, "Road trip")

        database.close()
        database = open()
        // Read after the reopen, the getter builds a source over the new connection, so anything
        // seen from here on comes from storage.
        val reopened = repository
        val rows = reopened.observePlaylists(SortingRule()).value<List<PlaylistRow>>()
        assertEquals(listOf(null, "Road trip", "Calm"), rows.map { it.name })
        // The favourites row, whose name is null, is always the first playlist row and equals the
        // FAVORITES constant.
        assertEquals(MediaStoreDataSource.FAVORITES, rows.first())
        val (item, tracks) = reopened.playlistFlow(playlist).value<Pair<PlaylistRow, List<AudioTrack>>>()
        assertEquals("Road trip", item.name)
        assertEquals(listOf("Ink River", "Morning Tide"), tracks.map { it.title })

        assertTrue(reopened.deletePlaylist(playlist) is LibrarySuccess<*>)
        // A deleted playlist's flow fails with NOT_FOUND instead of emitting an empty playlist.
        assertEquals(ResultStatus.NOT_FOUND, reopened.playlistFlow(playlist).status())
        // Deleting the same playlist a second time is not treated as success; it fails with
        // NOT_FOUND.
        assertEquals(ResultStatus.NOT_FOUND, (reopened.deletePlaylist(playlist) as Failure).status)
    }

    @Test
    fun favouritesAndPlaysAreStored() = runBlocking {
        val repository = repository
        val song = uri(repository.trackUri, 103)
        assertEquals(false, repository.audioFlow(song).value<AudioTrack>().isFavorite)
        repository.setFavorite(song, true)
        assertEquals(true, repository.audioFlow(song).value<AudioTrack>().isFavorite)
        // The favourites playlist is opened through its constant Uri, like any other playlist.
        val favourites = repository.playlistFlow(MediaStoreDataSource.FAVORITES.uri).value<Pair<PlaylistRow, List<AudioTrack>>>()
        assertEquals(listOf("Fold and Float"), favourites.second.map { it.title })

        repository.increasePlayCount(uri(repository.trackUri, 104))
        repository.increasePlayCount(uri(repository.trackUri, 104))
        repository.increasePlayCount(song)
        // Track 104 has two plays and track 103 has one, so the most-played list runs Ink River
        // (2), then Fold and Float (1).
        assertEquals(listOf("Ink River", "Fold and Float"), repository.observeMostPlayed().value<List<AudioTrack>>().map { it.title })
    }

    @Test
    fun aChangeInMediaStoreEmitsAgain() = runBlocking {
        val repository = repository
        // With unlimited capacity, send never suspends the collector, so each emission is queued
        // until receive takes it.
        val emissions = Channel<List<AudioTrack>>(Channel.UNLIMITED)
        val job = launch {
            repository.albumFlow(uri(repository.albumUri, 11)).collect {
                emissions.send(((it as LibrarySuccess<*>).value as Pair<*, List<AudioTrack>>).second)
            }
        }
        // The first emission is album 11 as stored, with two tracks.
        assertEquals(2, emissions.receive().size)
        context.contentResolver.insert(
            repository.trackUri,
            ContentValues().apply {
                // The new row joins album 11 with track number 3, so it sorts after the two
                // existing tracks.
                put("title", "Last Page"); put("mime_type", "audio/mpeg"); put("album_id", 11); put("artist_id", 2)
                put("track", 3); put("is_music", 1)
            },
        )
        // Draining the main looper delivers the change notification to the flow; without it the
        // second receive would wait forever.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Fold and Float", "Ink River", "Last Page"), emissions.receive().map { it.title })
        // The collection never ends by itself, so it must be cancelled for runBlocking to return.
        job.cancel()
    }

    @Test
    fun rowRules() = runBlocking {
        val repository = repository
        val memo = repository.audioFlow(uri(repository.trackUri, 105)).value<AudioTrack>()
        // "<unknown>" names, year 0 and track 0 read as absent
        assertEquals(listOf(null, null, null, null, null), listOf(memo.artist, memo.album, memo.year, memo.discNumber, memo.trackNumber))
        // Track 105 reads as a recording rather than music.
        assertEquals(TrackType.RECORDING, memo.type)
        val album = repository.albumFlow(uri(repository.albumUri, 12)).value<Pair<Album, List<AudioTrack>>>().first
        // Album 12's title, artist name and year are all read as absent.
        assertEquals(listOf(null, null, null), listOf(album.title, album.artistName, album.year))
    }

    @Test
    fun unknownUrisAreNotFound() = runBlocking {
        val repository = repository
        assertEquals(ResultStatus.NOT_FOUND, repository.albumFlow(uri(repository.albumUri, 999)).status())
        // A valid album Uri passed to audioFlow is still NOT_FOUND, because the kind of Uri has to
        // match the flow.
        assertEquals(ResultStatus.NOT_FOUND, repository.audioFlow(uri(repository.albumUri, 10)).status())
        assertEquals(ResultStatus.NOT_FOUND, repository.playlistFlow(uri(MediaStoreDataSource.PLAYLISTS_URI, 7)).status())
        // A Uri under another authority is rejected with a NOT_FOUND failure instead of being
        // queried.
        assertEquals(ResultStatus.NOT_FOUND, (repository.setFavorite(Uri.parse("content://elsewhere/1"), true) as Failure).status)
    }
}
