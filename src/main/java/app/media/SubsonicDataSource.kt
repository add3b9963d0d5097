/*
 * Serves a Subsonic server's library as a media source and remote provider. The Bundle supplies
 * the URL, credentials and auth flag for SubsonicClient, and baseUri is derived from the URL.
 * uri() addresses items under baseUri by kind and id, and kind() and id() parse them back. Reads
 * are flows from RemoteItems.reads or load, so each runs when collected and again after any write
 * passed through changed(), which counts only results that are not Failure.
 */
package app.media

import android.net.Uri
import android.os.Bundle
import app.library.Playlist
import app.model.Album
import app.model.Artist
import app.model.Artwork
import app.model.ArtworkType
import app.model.AudioTrack
import app.model.GenreContent
import app.model.NamedItem
import app.model.PlaylistKind
import app.model.PlaylistRow
import app.model.TrackType
import app.media.RemoteItems.ALBUM
import app.media.RemoteItems.ARTIST
import app.media.RemoteItems.AUDIO
import app.media.RemoteItems.FAVORITES
import app.media.RemoteItems.GENRE
import app.media.RemoteItems.PLAYLIST
import app.media.RemoteItems.changed
import app.media.RemoteItems.load
import app.media.RemoteItems.map
import app.media.RemoteItems.reads
import app.remote.AlbumEntity
import app.remote.ArtistEntity
import app.api.models.ServerInfo
import app.providers.RemoteProvider
import app.subsonic.SubsonicClient
import com.bluen1nja1.twelve.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import model.AlbumID3
import model.AlbumList2
import model.ArtistID3
import model.ArtistsID3
import model.Child
import model.Genres
import model.ListEntry
import model.LyricsList
import model.Playlists
import model.ResponseBody
import model.SearchResult
import model.Songs
import okhttp3.Cache
import result.Failure
import result.LibraryResult
import result.LibrarySuccess
import result.Result
import result.ResultStatus
import search.SortingRule

/**
 * A Subsonic server's library, through [SubsonicClient]. Its items' uris are the server's URL
 * with the scheme "subsonic", then the kind of item and its id: subsonic://host/album/<id>.
 */
@Suppress("UNCHECKED_CAST")
class SubsonicDataSource(arguments: Bundle, cache: Cache) : MediaSource, RemoteProvider {
    /**
     * Properties initialise in order, so a Bundle without url, username or password throws at
     * these !! before baseUri is built. A missing legacy flag reads as false.
     */
    private val subsonicClient = SubsonicClient(
        arguments.getString(URL_ARG.key)!!,
        arguments.getString(USERNAME_ARG.key)!!,
        arguments.getString(PASSWORD_ARG.key)!!,
        arguments.getBoolean(USE_LEGACY_AUTHENTICATION_ARG.key),
        cache,
    )
    /**
     * Only the scheme changes, and the URL's host, port and path stay. Every item uri therefore
     * starts with the server URL's path, and kind() matches on scheme and authority.
     */
    private val baseUri = Uri.parse(arguments.getString(URL_ARG.key)).buildUpon().scheme("subsonic").build()

    /** The client's calls that the loaders use, with their payload types. */
    inner class Api : RemoteProvider.Client {
        /** The server's product and version, from its answer to a ping. */
        override suspend fun getServerInfo() = when (val reply = subsonicClient.ping()) {
            is LibrarySuccess<*> -> (reply.data as ResponseBody).let { LibrarySuccess(ServerInfo(null, it.serverVersion ?: it.version, it.type, null)) }
            else -> reply as Failure
        }

        suspend fun getAlbum(id: String) = subsonicClient.getAlbum(id) as LibraryResult<AlbumID3>
        suspend fun getAlbumList2(type: String, size: Int, genre: String? = null) =
            subsonicClient.getAlbumList2(type, size, genre) as LibraryResult<AlbumList2>
        suspend fun getArtist(id: String) = subsonicClient.getArtist(id) as LibraryResult<ArtistID3>
        suspend fun getArtists() = subsonicClient.getArtists() as LibraryResult<ArtistsID3>
        suspend fun getGenres() = subsonicClient.getGenres() as LibraryResult<Genres>
        suspend fun getLyricsBySongId(id: String) = subsonicClient.getLyricsBySongId(id) as LibraryResult<LyricsList>
        suspend fun getPlaylist(id: String) = subsonicClient.getPlaylist(id) as LibraryResult<Playlist>
        suspend fun getPlaylists() = subsonicClient.getPlaylists() as LibraryResult<Playlists>
        suspend fun getSong(id: String) = subsonicClient.getSong(id) as LibraryResult<Child>
        suspend fun getSongsByGenre(genre: String) = subsonicClient.getSongsByGenre(genre) as LibraryResult<Songs>
        suspend fun getStarred2() = subsonicClient.getStarred2() as LibraryResult<SearchResult>
        suspend fun search3(query: String) = subsonicClient.search3(query) as LibraryResult<SearchResult>
    }

    val api = Api()

    override val client get() = api

    /** The favourites row, with whether the song is starred. */
    fun favoriteFlow(audioUri: Uri): Flow<Pair<PlaylistRow, Boolean>> = reads { SubsonicFavoriteLoader(this@SubsonicDataSource, audioUri.lastPathSegment!!).check() }

    /** Each playlist's row, with whether it holds the song. */
    fun playlistsFlow(audioUri: Uri): Flow<Result> = reads { TrackMatchChecker(this@SubsonicDataSource, audioUri.lastPathSegment!!)() }

    /** Whether [uri] names one of this server's items. */
    fun owns(uri: Uri): Boolean = kind(uri) != null

    val genreBaseUri: Uri = uri(GENRE)

    /** The favourites, listed as a playlist. */
    val favoritesEntry = PlaylistRow(uri(FAVORITES), null, null, PlaylistKind.FAVORITES)

    fun toAlbum(album: app.library.Album) =
        Album(uri(ALBUM, album.id), artwork(album.coverArt), album.title, uri(ARTIST, album.artistId), album.artist, album.year)

    fun toAlbum(album: AlbumEntity) = Album(
        uri(ALBUM, album.id), artwork(album.artworkUrl), album.title, uri(ARTIST, album.artistId), album.artistName, album.year,
    )

    fun toAlbumDetail(album: AlbumID3) = Album(
        uri(ALBUM, album.id), artwork(album.artworkUrl), album.title, uri(ARTIST, album.artistId), album.artistName, album.year,
    )

    fun toArtist(artist: app.library.Artist) = Artist(uri(ARTIST, artist.id), artwork(artist.coverArt), artist.name)

    fun toArtist(artist: ArtistEntity) = Artist(uri(ARTIST, artist.id), null, artist.name)

    /**
     * The audio uri fills both uri slots. Duration in seconds becomes milliseconds, so 215 gives
     * 215000 and null gives 0. The genre name itself is the genre uri's id, and any starred value
     * marks the song as a favourite.
     */
    fun toSong(song: Child) = AudioTrack(
        uri(AUDIO, song.id), artwork(song.coverArt), uri(AUDIO, song.id), song.contentType, song.title, TrackType.MUSIC,
        (song.duration ?: 0) * 1000L, uri(ARTIST, song.artistId), song.artist, uri(ALBUM, song.albumId), song.album,
        song.discNumber, song.track, uri(GENRE, song.genre), song.genre, song.year, song.starred != null,
    )

    fun toItem(playlist: Playlist) = PlaylistRow(uri(PLAYLIST, playlist.id), null, playlist.name, PlaylistKind.PLAYLIST)

    /** Sorted by what [field] selects when there is a field, reversed when [descending]. */
    fun <T> sortItems(items: List<T>, descending: Boolean, field: MediaFieldSelector?): List<T> {
        // Strings compare lowercased, so "beta" lands after "Alpha", and other values compare as
        // they are, with null first through compareValues. The !! runs only when a field was
        // given, because only sortedWith calls key.
        val key = { item: T -> field!!(item).let { (it as? String)?.lowercase() ?: it } as Comparable<Any>? }
        val sorted = if (field == null) items else items.sortedWith { a, b -> compareValues(key(a), key(b)) }
        // asReversed gives a reversed view over the sorted list, or over items itself when no
        // field was given.
        return if (descending) sorted.asReversed() else sorted
    }

    /**
     * Albums, artists and genres share BrowseCategoryLoader, told apart by its first argument, and
     * each reloads after every change.
     */
    override fun observeAlbums(query: SortingRule): Flow<Result> = reads { BrowseCategoryLoader(0, this@SubsonicDataSource, query).load() }

    override fun observeArtists(query: SortingRule): Flow<Result> = reads { BrowseCategoryLoader(1, this@SubsonicDataSource, query).load() }

    /** The genres. */
    override fun observeGenres(query: SortingRule): Flow<Result> = reads { BrowseCategoryLoader(2, this@SubsonicDataSource, query).load() }

    /** The playlists, the favourites first. */
    override fun observePlaylists(query: SortingRule): Flow<Result> = load({ api.getPlaylists() }) { playlists ->
        listOf(favoritesEntry) + sortItems(playlists.items.map(::toItem), query.descending, null)
    }

    /** The server keeps no play counts to tell the most played by. */
    override fun observeMostPlayed(): Flow<Result> = flowOf(LibrarySuccess(emptyList<Any>()))

    /**
     * A single empty success that is never read again, unlike the flows built on reads.
     */
    override fun providerFlow(): Flow<Result> = flowOf(LibrarySuccess(emptyList<Any>()))

    /** Songs, albums and artists whose name holds [query]. */
    override fun observeSearchResults(query: String): Flow<Result> = load({ api.search3(query) }) { found ->
        found.song.map(::toSong) + found.album.map(::toAlbum) + found.artist.map(::toArtist)
    }

    /**
     * Favourites, bare playlists and other servers' uris (null kind) all fall to playlistFlow,
     * which answers NOT_FOUND unless the uri is the favourites or a playlist with an id. Albums go
     * through AlbumLookup here, not through albumFlow's loader.
     */
    override fun mediaItemFlow(uri: Uri): Flow<Result> = when (kind(uri)) {
        AUDIO -> audioFlow(uri)
        ALBUM -> reads { AlbumLookup(this@SubsonicDataSource, uri).load() }
        ARTIST -> artistFlow(uri)
        GENRE -> genreFlow(uri)
        else -> playlistFlow(uri)
    }

    /**
     * An audio uri without an id, or one of another kind or server, gives a one-shot NOT_FOUND
     * that changes never refresh.
     */
    override fun audioFlow(uri: Uri): Flow<Result> {
        val id = id(uri, AUDIO) ?: return notFound()
        return load({ api.getSong(id) }, ::toSong)
    }

    /**
     * Only the kind is checked here, so the bare album uri still reaches the loader.
     */
    override fun albumFlow(uri: Uri): Flow<Result> =
        if (kind(uri) == ALBUM) reads { SingleItemLoader(this@SubsonicDataSource, uri).loadAlbum() } else notFound()

    override fun artistFlow(uri: Uri): Flow<Result> =
        if (kind(uri) == ARTIST) reads { SingleItemLoader(this@SubsonicDataSource, uri).loadArtist() } else notFound()

    /** The albums and songs of the genre the uri names. */
    override fun genreFlow(uri: Uri): Flow<Result> {
        // The genre id is the genre name that toSong put in the uri.
        val genre = id(uri, GENRE) ?: return notFound()
        return reads {
            // Both requests run one after the other on every read, and the albums request is
            // capped at 500.
            val albums = api.getAlbumList2("byGenre", 500, genre)
            // If either request fails, the whole read fails, and the albums failure wins when both
            // do.
            val songs = api.getSongsByGenre(genre)
            (
                if (albums is LibrarySuccess && songs is LibrarySuccess) {
                    LibrarySuccess(Pair(NamedItem(uri, null, genre), GenreContent(albums.data.albums.map(::toAlbum), emptyList(), songs.data.song.map(::toSong))))
                } else {
                    (albums as? Failure ?: songs as Failure)
                }
            )
        }
    }

    /** The playlist, or the starred songs, with its songs. */
    override fun playlistFlow(uri: Uri): Flow<Result> {
        // This check comes before id(), which would return null here because the favourites uri's
        // kind is not playlist. The starred songs keep the server's order.
        if (uri == favoritesEntry.uri) return load({ api.getStarred2() }) { Pair(favoritesEntry, it.song.map(::toSong)) }
        val id = id(uri, PLAYLIST) ?: return notFound()
        return load({ api.getPlaylist(id) }) { Pair(toItem(it), it.entries.map(::toSong)) }
    }

    override fun lyricsFlow(uri: Uri): Flow<Result> =
        if (kind(uri) == AUDIO) reads { SingleItemLoader(this@SubsonicDataSource, uri).loadLyrics() } else notFound()

    override fun getArtwork(uri: Uri): Any? = null

    /** Creates a playlist of that name: success with its uri. */
    override suspend fun createPlaylist(name: String): Result =
        changed(map(subsonicClient.createPlaylist(name, emptyList()) as LibraryResult<Playlist>) { uri(PLAYLIST, it.id) })

    /** Renames the playlist. */
    override suspend fun renamePlaylist(playlistUri: Uri, name: String): Result =
        id(playlistUri, PLAYLIST)?.let { changed(subsonicClient.updatePlaylist(it, name)) } ?: Failure(ResultStatus.NOT_FOUND)

    /** Deletes the playlist. */
    override suspend fun deletePlaylist(playlistUri: Uri): Result =
        id(playlistUri, PLAYLIST)?.let { changed(subsonicClient.deletePlaylist(it)) } ?: Failure(ResultStatus.NOT_FOUND)

    /** Plays are not counted here. */
    override suspend fun increasePlayCount(audioUri: Uri): Result = LibrarySuccess(Unit)

    /** The protocol has no way to move a playlist's song. */
    override suspend fun movePlaylistItem(firstUri: Uri, secondUri: Uri): Result = Failure(ResultStatus.NOT_IMPLEMENTED)

    /** Adds the song [audioUri] to the playlist [playlistUri], or takes it out. */
    override suspend fun updatePlaylistItem(playlistUri: Uri, audioUri: Uri): Result {
        // An unknown or foreign uri fails with NOT_FOUND before any request is made, and no change
        // is counted.
        val playlistId = id(playlistUri, PLAYLIST) ?: return Failure(ResultStatus.NOT_FOUND)
        val songId = id(audioUri, AUDIO) ?: return Failure(ResultStatus.NOT_FOUND)
        // A failed fetch is returned as it is, before changed(), so the read flows do not reload.
        val playlist = when (val found = api.getPlaylist(playlistId)) {
            is LibrarySuccess -> found.data
            is Failure -> return found
        }
        // Only the first matching entry counts: with entries [a, b, a] and song a, index is 0, and
        // only that copy is removed.
        val index = playlist.entries.indexOfFirst { it.id == songId }
        // Either branch toggles membership, and a non-Failure reply makes every read flow reload.
        return changed(
            if (index < 0) {
                subsonicClient.updatePlaylist(playlistId, songIdsToAdd = listOf(songId))
            } else {
                subsonicClient.updatePlaylist(playlistId, songIndexesToRemove = listOf(index))
            },
        )
    }

    override suspend fun setFavorite(audioUri: Uri, isFavorite: Boolean): Result {
        // The star calls take a list of ids, so the single id is wrapped. A foreign or bare uri
        // returns NOT_FOUND first.
        val id = listOf(id(audioUri, AUDIO) ?: return Failure(ResultStatus.NOT_FOUND))
        return changed(if (isFavorite) subsonicClient.star(id) else subsonicClient.unstar(id))
    }

    /**
     * Appends each segment after baseUri's path, with a null segment becoming an empty one, so
     * uri(ALBUM, "7") ends in /album/7 and uri(GENRE) is the bare genre uri.
     */
    private fun uri(vararg segments: String?): Uri =
        baseUri.buildUpon().apply { segments.forEach { appendPath(it.orEmpty()) } }.build()

    /**
     * No cover id means no artwork; otherwise the client's cover-art URL for that id becomes the
     * front cover.
     */
    private fun artwork(coverArt: String?) =
        coverArt?.let { Artwork(Uri.parse(subsonicClient.getCoverArt(it)), null, ArtworkType.FRONT_COVER) }

    private fun kind(uri: Uri): String? = RemoteItems.kind(baseUri, uri)

    /**
     * Returns the last segment, but only when the kind matches and the uri is not the bare kind:
     * .../playlist/12 gives 12, while .../playlist and .../album/12 give null.
     */
    private fun id(uri: Uri, kind: String): String? = uri.lastPathSegment.takeIf { kind(uri) == kind && uri != uri(kind) }

    private fun notFound(): Flow<Result> = flowOf(Failure(ResultStatus.NOT_FOUND))

    companion object {
        @JvmField val URL_ARG = ListEntry("url", titleRes = R.string.provider_url)
        @JvmField val USERNAME_ARG = ListEntry("username", titleRes = R.string.provider_username)
        @JvmField val PASSWORD_ARG = ListEntry("password", titleRes = R.string.provider_password, secret = true)
        @JvmField val USE_LEGACY_AUTHENTICATION_ARG =
            ListEntry("use_legacy_authentication", Boolean::class, R.string.provider_use_legacy_authentication, false)
    }
}
