/*
 * Maps the remote library's items into the app's models, serves them as flows of results and sends
 * playlist and favourite changes back through the client. Every item gets a uri made of baseUri,
 * its kind and its id. kind() and id() read such a uri back, so each read first checks that the
 * uri has the expected kind and a parsable id, and otherwise emits NOT_FOUND. Reads run inside
 * reads or load, and writes end in changed.
 */
package app.media

import app.providers.RemoteProvider
import com.bluen1nja1.twelve.R
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.jellyfin.IdSerializer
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
import app.jellyfin.Item
import app.jellyfin.JellyfinClient
import app.model.Album
import app.model.Artist
import app.model.Artwork
import app.model.ArtworkType
import app.model.AudioTrack
import app.model.NamedItem
import app.model.PlaylistKind
import app.model.PlaylistRow
import app.model.TrackType
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import model.ListEntry
import okhttp3.Cache
import result.Failure
import result.LibraryResult
import result.LibrarySuccess
import result.Result
import result.ResultStatus
import search.SortingRule

/**
 * A Jellyfin server's library, through [JellyfinClient]. Its items' uris are the server's URL
 * with the scheme "jellyfin", then the kind of item and its id: jellyfin://host/album/<uuid>.
 * The sign-in token is read with [tokenGetter] and a new one handed to [tokenSetter].
 */
class JellyfinDataSource(
    context: Context,
    arguments: Bundle,
    deviceIdentifier: String,
    tokenGetter: () -> String?,
    tokenSetter: (String) -> Unit,
    cache: Cache,
) : MediaSource, RemoteProvider {
    /**
     * Required: a bundle without the url throws here, during construction.
     */
    private val url = arguments.getString(URL_ARG.key)!!
    /**
     * Only the scheme changes. A url with scheme https becomes the same url with scheme jellyfin,
     * and item uris append a kind and an id to it.
     */
    private val baseUri = Uri.parse(url).buildUpon().scheme("jellyfin").build()

    /**
     * Username and password are required as well. The app's package name, the device model and
     * deviceIdentifier go to the client together with the token getter, the token setter and the
     * HTTP cache.
     */
    val api = JellyfinClient(
        url,
        arguments.getString(USERNAME_ARG.key)!!,
        arguments.getString(PASSWORD_ARG.key)!!,
        context.packageName,
        Build.MODEL,
        deviceIdentifier,
        tokenGetter,
        tokenSetter,
        cache,
    )

    /**
     * Exposes the same client instance through the provider interface.
     */
    override val client get() = api

    /** The favourites row, with whether the song is a favourite. */
    fun favoriteFlow(audioUri: Uri): Flow<Pair<PlaylistRow, Boolean>> =
        reads { TrackFavoriteLoader(this@JellyfinDataSource, IdSerializer.parse(audioUri.lastPathSegment!!))() }

    /** Each playlist's row, with whether it holds the song. */
    fun playlistsFlow(audioUri: Uri): Flow<Result> =
        reads { JellyfinPlaylistsLoader(this@JellyfinDataSource, IdSerializer.parse(audioUri.lastPathSegment!!))() }

    /** Whether [uri] names one of this server's items. */
    fun owns(uri: Uri): Boolean = kind(uri) != null

    /** The favourites, listed as a playlist. */
    val favoritesEntry = PlaylistRow(uri(FAVORITES), null, null, PlaylistKind.FAVORITES)

    /**
     * The artist uri comes from the first album artist only. With none, uri() appends an empty
     * segment in its place. The artwork is the item's own primary image.
     */
    fun toAlbum(item: Item) = Album(
        uri(ALBUM, item.id), artwork(item.id), item.name, uri(ARTIST, item.albumArtists.firstOrNull()?.id),
        item.albumArtist, item.productionYear,
    )

    /**
     * The item uri doubles as the media uri. Artwork falls back to the song's own id when it has
     * no album id. Duration is runTimeTicks divided by 10 000, so 2 400 000 000 ticks give 240
     * 000, and missing ticks give 0. Only the first artist and the first genre are kept, and a
     * null favourite flag counts as false.
     */
    fun toTrack(item: Item) = AudioTrack(
        uri(AUDIO, item.id), artwork(item.albumId ?: item.id), uri(AUDIO, item.id), item.container?.let { "audio/$it" },
        item.name, TrackType.MUSIC, (item.runTimeTicks ?: 0) / 10_000, uri(ARTIST, item.artistItems.firstOrNull()?.id),
        item.artistItems.firstOrNull()?.name, uri(ALBUM, item.albumId), item.album, item.parentIndexNumber,
        item.indexNumber, uri(GENRE, item.genreItems.firstOrNull()?.id), item.genreItems.firstOrNull()?.name,
        item.productionYear, item.favorite == true,
    )

    fun toArtistDetail(item: Item) = Artist(uri(ARTIST, item.id), artwork(item.id), item.name)

    fun toGenre(item: Item) = NamedItem(uri(GENRE, item.id), null, item.name)

    fun toPlaylist(item: Item) = PlaylistRow(uri(PLAYLIST, item.id), null, item.name, PlaylistKind.PLAYLIST)

    override fun observeAlbums(query: SortingRule): Flow<Result> = reads { MappedListFetch(this@JellyfinDataSource, query, 1)() }

    override fun observeArtists(query: SortingRule): Flow<Result> = reads { MappedListFetch(this@JellyfinDataSource, query, 2)() }

    /** The genres. */
    override fun observeGenres(query: SortingRule): Flow<Result> = load({ api.queryGenres(query) }) { it.items.map(::toGenre) }

    /** The playlists, the favourites first. */
    override fun observePlaylists(query: SortingRule): Flow<Result> =
        load({ api.queryPlaylists(query) }) { listOf(favoritesEntry) + it.items.map(::toPlaylist) }

    /** Play counts are not asked for. */
    override fun observeMostPlayed(): Flow<Result> = flowOf(LibrarySuccess(emptyList<Any>()))

    /**
     * Always a single empty success; nothing about the server is listed.
     */
    override fun providerFlow(): Flow<Result> = flowOf(LibrarySuccess(emptyList<Any>()))

    /** Songs, albums and artists whose name holds [query]. */
    override fun observeSearchResults(query: String): Flow<Result> = load({ api.search(query) }) { found ->
        found.items.map { item ->
            when (item.type) {
                // Albums and artists get their own models; every other item type is mapped as a
                // song.
                remote.ItemKind.MUSIC_ALBUM -> toAlbum(item)
                remote.ItemKind.MUSIC_ARTIST -> toArtistDetail(item)
                else -> toTrack(item)
            }
        }
    }

    /**
     * Audio, album, artist and genre uris go to their own flows. Any other uri, this server's or
     * not, goes to playlistFlow, which emits NOT_FOUND unless the uri is the favourites or a
     * playlist.
     */
    override fun mediaItemFlow(uri: Uri): Flow<Result> = when (kind(uri)) {
        AUDIO -> audioFlow(uri)
        ALBUM -> albumFlow(uri)
        ARTIST -> artistFlow(uri)
        GENRE -> genreFlow(uri)
        else -> playlistFlow(uri)
    }

    /**
     * loader turns the uri away before any request when it is not an audio of this server.
     * TrackByUriLoader is given 0 here and 1 for lyrics.
     */
    override fun audioFlow(uri: Uri): Flow<Result> = loader(uri, AUDIO) { TrackByUriLoader(uri, this, 0)() as Result }

    /**
     * Albums, artists and genres share ContentLoader and are told apart by the number passed.
     */
    override fun albumFlow(uri: Uri): Flow<Result> = loader(uri, ALBUM) { ContentLoader(uri, this, 0).load() }

    override fun artistFlow(uri: Uri): Flow<Result> = loader(uri, ARTIST) { ContentLoader(uri, this, 1).load() }

    override fun genreFlow(uri: Uri): Flow<Result> = loader(uri, GENRE) { ContentLoader(uri, this, 2).load() }

    /** The playlist, or the favourite songs, with its songs. */
    override fun playlistFlow(uri: Uri): Flow<Result> {
        // The favourites uri has no id segment, so it is matched before id() is tried.
        if (uri == favoritesEntry.uri) return load({ api.getFavorites() }) { Pair(favoritesEntry, it.items.map(::toTrack)) }
        val id = id(uri, PLAYLIST) ?: return flowOf(Failure(ResultStatus.NOT_FOUND))
        return reads {
            // The playlist and its items come from two requests made one after the other, and both
            // must succeed.
            val playlist = api.getItem(id)
            val songs = api.getPlaylistItems(id)
            (
                if (playlist is LibrarySuccess && songs is LibrarySuccess) {
                    LibrarySuccess(Pair(toPlaylist(playlist.data), songs.data.items.map(::toTrack)))
                } else {
                    // When both fail, the playlist's failure is returned; otherwise songs is the
                    // one that failed.
                    playlist as? Failure ?: songs as Failure
                }
            )
        }
    }

    override fun lyricsFlow(uri: Uri): Flow<Result> = loader(uri, AUDIO) { TrackByUriLoader(uri, this, 1)() as Result }

    /**
     * No artwork is served for a uri here, because the mapped items already carry their image
     * uris.
     */
    override fun getArtwork(uri: Uri): Any? = null

    /** Creates a playlist of that name: success with its uri. */
    override suspend fun createPlaylist(name: String): Result = changed(map(api.createPlaylist(name)) { uri(PLAYLIST, it.id) })

    /** Renames the playlist. */
    override suspend fun renamePlaylist(playlistUri: Uri, name: String): Result =
        id(playlistUri, PLAYLIST)?.let { done(api.renamePlaylist(it, name)) } ?: notFound

    /** Deletes the playlist. */
    override suspend fun deletePlaylist(playlistUri: Uri): Result = id(playlistUri, PLAYLIST)?.let { done(api.deleteItem(it)) } ?: notFound

    /** Plays are not counted here. */
    override suspend fun increasePlayCount(audioUri: Uri): Result = LibrarySuccess(Unit)

    /** Moves the playlist's item at [firstUri]'s position to [secondUri]'s; each is the playlist uri and a position. */
    override suspend fun movePlaylistItem(firstUri: Uri, secondUri: Uri): Result {
        // firstUri is the playlist uri with a position appended, so dropping the last segment
        // gives the playlist. For example, .../playlist/<uuid>/3 gives .../playlist/<uuid> and
        // position 3.
        val playlistUri = Uri.parse(firstUri.toString().substringBeforeLast('/'))
        val id = id(playlistUri, PLAYLIST)
        // Both uris must name the same playlist of this server.
        if (id == null || secondUri.toString().substringBeforeLast('/') != playlistUri.toString()) return notFound
        // Positions are read against the server's current item list, so the move follows that
        // list's order.
        val entries = when (val songs = api.getPlaylistItems(id)) {
            is LibrarySuccess -> songs.data.items
            is Failure -> return songs
        }
        // The source position must exist in the current list.
        val entry = entries.getOrNull(ContentUris.parseId(firstUri).toInt()) ?: return notFound
        // The target must be an index of the current list: for 5 items, 0 to 4.
        val to = ContentUris.parseId(secondUri).toInt().takeIf { it in entries.indices } ?: return notFound
        // The server is sent the entry's own playlist item id, which is not the song id, together
        // with the target index.
        return done(api.movePlaylistItem(id, entry.playlistItemId!!, to))
    }

    /** Adds the song [audioUri] to the playlist [playlistUri], or takes it out. */
    override suspend fun updatePlaylistItem(playlistUri: Uri, audioUri: Uri): Result {
        // The playlist uri and the song uri must both be this server's, each of the right kind.
        val id = id(playlistUri, PLAYLIST) ?: return notFound
        val songId = id(audioUri, AUDIO) ?: return notFound
        val entries = when (val songs = api.getPlaylistItems(id)) {
            is LibrarySuccess -> songs.data.items
            is Failure -> return songs
        }
        // Only the first entry with this song id is looked at, so when a song repeats, one copy is
        // removed per call.
        val entry = entries.firstOrNull { it.id == songId }
        // No entry means the song is added. An existing entry is removed by its playlist item id.
        return done(if (entry == null) api.addToPlaylist(id, songId) else api.removeFromPlaylist(id, entry.playlistItemId!!))
    }

    /**
     * Marks the song as a favourite on the server, or unmarks it.
     */
    override suspend fun setFavorite(audioUri: Uri, isFavorite: Boolean): Result =
        id(audioUri, AUDIO)?.let { done(api.setFavorite(it, isFavorite)) } ?: notFound

    /**
     * One shared failure value for every not-found answer.
     */
    private val notFound = Failure(ResultStatus.NOT_FOUND)

    /**
     * Each segment is appended with toString, and a null becomes an empty segment. For example,
     * uri(ALBUM, id) gives baseUri, then the ALBUM constant, then the id.
     */
    private fun uri(vararg segments: Any?): Uri =
        baseUri.buildUpon().apply { segments.forEach { appendPath(it?.toString().orEmpty()) } }.build()

    /**
     * Built on the http url rather than baseUri, with the id's dashes removed, as
     * Items/<id>/Images/Primary.
     */
    private fun artwork(id: UUID) = Artwork(
        Uri.parse(url).buildUpon().appendPath("Items").appendPath(id.toString().replace("-", ""))
            .appendPath("Images").appendPath("Primary").build(),
        null,
        ArtworkType.FRONT_COVER,
    )

    private fun kind(uri: Uri): String? = RemoteItems.kind(baseUri, uri)

    /**
     * Null unless the uri's kind matches and its last segment parses. A parse error is caught and
     * becomes null.
     */
    private fun id(uri: Uri, kind: String): UUID? =
        uri.lastPathSegment?.takeIf { kind(uri) == kind }?.let { runCatching { IdSerializer.parse(it) }.getOrNull() }

    /** The result of a change made on the server, which the read flows then read again. */
    private fun done(result: LibraryResult<String>): Result = changed(if (result is Failure) result else LibrarySuccess(Unit))

    /** The loader's result when the uri is one of this server's items of that kind. */
    private fun loader(uri: Uri, kind: String, load: suspend () -> Result): Flow<Result> =
        if (id(uri, kind) == null) flowOf(notFound) else reads { load() }

    /**
     * Keys and titles of the three arguments the bundle must hold; the password is marked secret.
     */
    companion object {
        @JvmField val URL_ARG = ListEntry("url", titleRes = R.string.provider_url)
        @JvmField val USERNAME_ARG = ListEntry("username", titleRes = R.string.provider_username)
        @JvmField val PASSWORD_ARG = ListEntry("password", titleRes = R.string.provider_password, secret = true)
    }
}
