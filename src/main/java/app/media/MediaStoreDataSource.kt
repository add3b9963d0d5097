/*
 * Reads albums, artists, genres, audios and search results from MediaStore through content
 * queries, maps each cursor row to a model, and joins them with the app's database for playlists,
 * favourites and play counts. query() builds the bundle and rows() turns each cursor into a list.
 * The item flows combine several such lists into one result, so each emits only after all its
 * parts have emitted once. Writes go to LocalMediaLibrary once the uri is known to belong to the
 * right table.
 */
package app.media

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.core.os.bundleOf
import app.content.queryFlow
import app.db.PlaylistEntity
import app.flow.SourceFlow
import app.media.source.PlaylistQuery
import app.model.Album
import app.model.Artist
import app.model.ArtistDiscography
import app.model.Artwork
import app.model.ArtworkType
import app.model.AudioTrack
import app.model.ColumnIndexCache
import app.model.NamedItem
import app.model.PlaylistKind
import app.model.PlaylistRow
import com.bluen1nja1.twelve.database.TwelveDatabase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.transformLatest
import result.Failure
import result.LibrarySuccess
import result.Result
import result.ResultStatus
import search.SortingRule
import search.SortingStrategy

/**
 * The device's own media, read from MediaStore's tables of one storage volume, with the app's
 * playlists and favourites from [database]. Every flow emits again when its rows change.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class MediaStoreDataSource(
    @JvmField val contentResolver: ContentResolver,
    volumeName: String,
    @JvmField val database: TwelveDatabase,
) : MediaSource {
    /**
     * Table uris for the given volume. Item uris are these with an id appended, which idIn() reads
     * back: base plus /42 gives 42, while base plus /42/albumart gives null.
     */
    @JvmField val albumUri: Uri = MediaStore.Audio.Albums.getContentUri(volumeName)
    @JvmField val artistUri: Uri = MediaStore.Audio.Artists.getContentUri(volumeName)
    @JvmField val genreUri: Uri = MediaStore.Audio.Genres.getContentUri(volumeName)
    @JvmField val trackUri: Uri = MediaStore.Audio.Media.getContentUri(volumeName)
    /**
     * Album art lives under the volume's audio path; getArtwork appends the album id.
     */
    @JvmField val albumArtUri: Uri =
        MediaStore.AUTHORITY_URI.buildUpon().appendPath(volumeName).appendPath("audio").appendPath("albumart").build()

    private val library = LocalMediaLibrary(database)

    /** Whether [uri] names one of this volume's items, the app's playlists or the favourites. */
    fun owns(uri: Uri): Boolean = uri == FAVORITES.uri || uri.idIn(PLAYLISTS_URI) != null ||
        listOf(albumUri, artistUri, genreUri, trackUri).any { uri.idIn(it) != null }

    /** The favourites row, with whether the audio is a favourite. */
    fun favoriteFlow(audioUri: Uri): Flow<Pair<PlaylistRow, Boolean>> =
        database.songFlagDao().observeFlag(ContentUris.parseId(audioUri)).map { FAVORITES to it }

    /** Each playlist's row, with whether it holds the audio. */
    fun playlistsFlow(audioUri: Uri): Flow<Result> {
        // parseId fails when the last segment is not a number.
        val audioId = ContentUris.parseId(audioUri)
        val playlists = database.playlistDao()
        // flatMapLatest drops the per-playlist flows whenever the set of playlists changes, then
        // builds new ones.
        return playlists.observeAll().flatMapLatest { entries ->
            if (entries.isEmpty()) return@flatMapLatest flowOf(emptyList())
            // One item-id flow per playlist. A change in any of them re-emits the whole list of
            // pairs, in the playlists' order.
            combine(entries.map { entry ->
                playlists.observeItems(entry.id).map { PlaylistItems.toPlaylistItem(entry) to (audioId in it) }
            }) { it.toList() }
        }.let { LibraryFlow(SourceFlow(it), 0) } as Flow<Result>
    }

    /** The albums of [flow]'s rows. */
    fun toAlbums(flow: Flow<Cursor?>): Flow<List<Album>> = rows(flow, ALBUM)

    /** The audios of [flow]'s rows. */
    fun toTracks(flow: Flow<Cursor?>): Flow<List<AudioTrack>> = rows(flow, AUDIO)

    /** The audios with these ids, in the order of [ids]; ids with no audio are left out. */
    fun fetchAudios(ids: List<Number>): Flow<List<AudioTrack>> {
        // Kept in the order of ids for the reordering step, because the query returns rows in its
        // own order.
        val uris = ids.map { ContentUris.withAppendedId(trackUri, it.toLong()) }
        // One ? per id, with the ids bound as arguments. Ids 4 and 9 give _id IN (?, ?) with the
        // args 4 and 9.
        return rows<AudioTrack>(query(trackUri, audioProjection, "_id IN (${ids.joinToString { "?" }})", *ids.toTypedArray()), AUDIO)
            .mapLatest(SongsByUriFinder(uris, null) as suspend (List<AudioTrack>) -> List<AudioTrack?>)
            .map { it.filterNotNull() }
    }

    /**
     * Keys are lowercased so case is ignored. compareValues puts null keys first, so titles b,
     * null, A sort as null, A, b, and descending turns that into b, A, null. Other strategies keep
     * MediaStore's order.
     */
    override fun observeAlbums(query: SortingRule): Flow<Result> =
        toAlbums(query(albumUri, albumProjection)).map { albums ->
            albums.sortedBy(query, when (query.strategy) {
                SortingStrategy.ALBUM_TITLE -> { album -> album.title?.lowercase() }
                SortingStrategy.ALBUM_ARTIST -> { album -> album.artistName?.lowercase() }
                SortingStrategy.YEAR -> { album -> album.year }
                else -> null
            })
        }.toResult()

    /**
     * Only the ARTIST strategy sorts by name; otherwise the rows keep their order, reversed when
     * descending.
     */
    override fun observeArtists(query: SortingRule): Flow<Result> =
        rows<Artist>(query(artistUri, artistProjection), ARTIST).map { artists ->
            artists.sortedBy(query, { artist: Artist -> artist.name?.lowercase() }.takeIf { query.strategy == SortingStrategy.ARTIST })
        }.toResult()

    /** The genres. */
    override fun observeGenres(query: SortingRule): Flow<Result> =
        rows<NamedItem>(query(genreUri, genreProjection), GENRE).map { genres ->
            genres.sortedBy(query, { genre: NamedItem -> genre.name?.lowercase() }.takeIf { query.strategy == SortingStrategy.GENRE })
        }.toResult()

    /** The playlists, the favourites first. */
    override fun observePlaylists(query: SortingRule): Flow<Result> =
        database.playlistDao().observeAll().map { it.sortedBy(query, null) }
            .mapLatest(PlaylistBuilder(2, null) as suspend (List<PlaylistEntity>) -> Result)

    /** The most played audios, most played first. */
    override fun observeMostPlayed(): Flow<Result> =
        database.songFlagDao().observeMostPlayed(MOST_PLAYED).flatMapLatest { fetchAudios(it) }.toResult()

    /** Nothing to tell of the device beyond its name. */
    override fun providerFlow(): Flow<Result> = flowOf(LibrarySuccess(emptyList<Any>()))

    /** Audios, albums, artists and genres whose name holds [query]. */
    override fun observeSearchResults(query: String): Flow<Result> {
        // The same pattern serves all four tables and matches the term anywhere in the name.
        val like = "%$query%"
        // Results come as audios, then albums, artists and genres, each in query order. A change
        // in any table re-emits the whole list.
        return combine(
            rows<AudioTrack>(query(trackUri, audioProjection, "title LIKE ?", like), AUDIO),
            toAlbums(query(albumUri, albumProjection, "album LIKE ?", like)),
            rows<Artist>(query(artistUri, artistProjection, "artist LIKE ?", like), ARTIST),
            rows<NamedItem>(query(genreUri, genreProjection, "name LIKE ?", like), GENRE),
        ) { audios, albums, artists, genres -> audios + albums + artists + genres }.toResult()
    }

    /** The flow of whatever item [uri] names. */
    override fun mediaItemFlow(uri: Uri): Flow<Result> = when {
        // Checked in this order. A uri that matches none goes to playlistFlow, which also handles
        // the favourites and the app's playlists.
        uri.idIn(trackUri) != null -> audioFlow(uri)
        uri.idIn(albumUri) != null -> albumFlow(uri)
        uri.idIn(artistUri) != null -> artistFlow(uri)
        uri.idIn(genreUri) != null -> genreFlow(uri)
        else -> playlistFlow(uri)
    }

    /** The audio, with its favourite flag. */
    override fun audioFlow(uri: Uri): Flow<Result> {
        // The id is needed again below, for the favourite flag.
        val id = uri.idIn(trackUri) ?: return notFound()
        // Queries the item uri itself, so the cursor holds at most that one audio.
        return rows<AudioTrack>(query(uri, audioProjection), AUDIO)
            .mapLatest(FirstSongFinder(2, null) as suspend (List<AudioTrack>) -> Result)
            .flatMapLatest { found ->
                if (found !is LibrarySuccess<*>) return@flatMapLatest flowOf(found)
                // Each new audio row cancels the previous flag observation, and each flag change
                // rebuilds the audio with the new flag.
                database.songFlagDao().observeFlag(id)
                    .mapLatest(SongWithFlag(found.value as AudioTrack, null) as suspend (Boolean) -> AudioTrack)
                    .map { LibrarySuccess(it) }
            }
    }

    /** The album with its audios in disc and track order. */
    override fun albumFlow(uri: Uri): Flow<Result> {
        val id = uri.idIn(albumUri) ?: return notFound()
        // Emits NOT_FOUND while the album query finds nothing, and the album with its audios once
        // it does. Audios are sorted by the track column.
        return combine(
            flowOf(listOf(id)).transformLatest(AlbumAudioQueryFlow(this, 0)),
            rows<AudioTrack>(query(trackUri, audioProjection, "album_id = ?", id, sortOrder = "track"), AUDIO),
        ) { albums, audios ->
            (albums as List<Album>).firstOrNull()?.let { LibrarySuccess(Pair(it, audios)) } ?: Failure(ResultStatus.NOT_FOUND)
        }
    }

    /** The artist with its albums and the other artists' albums it appears in. */
    override fun artistFlow(uri: Uri): Flow<Result> {
        val id = uri.idIn(artistUri) ?: return notFound()
        // The artist's own albums come from artist_id on the album table. The albums it only
        // appears on come from the album ids of its audios, leaving out its own.
        return combine(
            rows<Artist>(query(uri, artistProjection), ARTIST),
            toAlbums(query(albumUri, albumProjection, "artist_id = ?", id)),
            ids(query(trackUri, arrayOf("album_id"), "artist_id = ?", id)).transformLatest(AppearsInAlbumsQuery(this, uri)),
        ) { artists, albums, appearsIn ->
            artists.firstOrNull()?.let { LibrarySuccess(Pair(it, ArtistDiscography(albums, appearsIn))) }
                ?: Failure(ResultStatus.NOT_FOUND)
        }
    }

    /** The genre with its albums and audios; genre 0 holds the audios of no genre. */
    override fun genreFlow(uri: Uri): Flow<Result> {
        val id = uri.idIn(genreUri) ?: return notFound()
        // IFNULL turns a missing genre into 0, so genre 0 gathers the audios with none. Arguments
        // are bound as strings and IFNULL's result has no column affinity, so without the CAST an
        // integer would never equal the text argument.
        val inGenre = "IFNULL(genre_id, 0) = CAST(? AS INTEGER)"
        // The genre row, the albums of the genre's audios and the audios sorted by title go to
        // GenreContentCombiner, which also answers genre 0 when it has no genre row.
        return combine(
            rows<NamedItem>(query(uri, genreProjection), GENRE),
            ids(query(trackUri, arrayOf("album_id"), inGenre, id)).transformLatest(AlbumAudioQueryFlow(this, 0)),
            rows<AudioTrack>(query(trackUri, audioProjection, inGenre, id, sortOrder = "title"), AUDIO),
            GenreContentCombiner(id, uri, null) as suspend (List<NamedItem>, Any?, List<AudioTrack>) -> Result,
        )
    }

    /** The playlist, or the favourites, with its audios. */
    override fun playlistFlow(uri: Uri): Flow<Result> {
        // Favourites are the flagged audio ids, fetched in the order the flag dao gives them.
        if (uri == FAVORITES.uri) {
            return database.songFlagDao().observeFavorites().flatMapLatest { fetchAudios(it) }
                .mapLatest(NonNullFilter(2, null) as suspend (List<AudioTrack>) -> Result)
        }
        // Only ids directly under PLAYLISTS_URI count, because the app's playlists live in the
        // database, not in MediaStore.
        val id = uri.idIn(PLAYLISTS_URI) ?: return notFound()
        val playlists = database.playlistDao()
        // A deleted or unknown playlist gives a null entry, so the query flow is handed null
        // instead of a PlaylistQuery.
        return combine(playlists.observe(id), playlists.observeItems(id)) { entry, ids -> entry?.let { PlaylistQuery(it, ids) } }
            .transformLatest(AlbumAudioQueryFlow(this, 5)) as Flow<Result>
    }

    /** MediaStore holds no lyrics. */
    override fun lyricsFlow(uri: Uri): Flow<Result> = notFound()

    /** The artwork of an album or an audio. */
    override fun getArtwork(uri: Uri): Any? =
        uri.idIn(albumUri)?.let { Artwork(ContentUris.withAppendedId(albumArtUri, it), null, ArtworkType.FRONT_COVER) }
            ?: uri.idIn(trackUri)?.let { Artwork(uri.buildUpon().appendPath("albumart").build(), null, ArtworkType.FRONT_COVER) }

    /** Creates a playlist of that name. */
    override suspend fun createPlaylist(name: String): Result = library.createPlaylist(name)

    /** Renames the playlist. */
    override suspend fun renamePlaylist(playlistUri: Uri, name: String): Result =
        library.updatePlaylistName(playlistUri, name)

    /** Deletes the playlist. */
    override suspend fun deletePlaylist(playlistUri: Uri): Result = library.deletePlaylist(playlistUri)

    /** Counts a play of the audio. */
    override suspend fun increasePlayCount(audioUri: Uri): Result =
        audioUri.idIn(trackUri)?.let { library.increasePlayCount(it) } ?: Failure(ResultStatus.NOT_FOUND)

    /** Moves a playlist item to another's position. */
    override suspend fun movePlaylistItem(firstUri: Uri, secondUri: Uri): Result = library.movePlaylistItem(firstUri, secondUri)

    /** Adds the audio [audioUri] to the playlist [playlistUri], or takes it out. */
    override suspend fun updatePlaylistItem(playlistUri: Uri, audioUri: Uri): Result =
        audioUri.idIn(trackUri)?.let { library.updatePlaylistItem(playlistUri, audioUri) } ?: Failure(ResultStatus.NOT_FOUND)

    /**
     * Only audio uris of this volume's table are accepted; the flag is stored under the numeric
     * id.
     */
    override suspend fun setFavorite(audioUri: Uri, isFavorite: Boolean): Result =
        audioUri.idIn(trackUri)?.let { library.setFavorite(it, isFavorite) } ?: Failure(ResultStatus.NOT_FOUND)

    /**
     * Selection arguments are turned into strings, so numbers are bound as text. sortOrder comes
     * after the vararg and has to be passed by name.
     */
    private fun query(uri: Uri, projection: Array<String>, selection: String? = null, vararg args: Any, sortOrder: String? = null) =
        contentResolver.queryFlow(
            uri,
            projection,
            bundleOf(
                ContentResolver.QUERY_ARG_SQL_SELECTION to selection,
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to args.map { it.toString() }.toTypedArray(),
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER to sortOrder,
            ),
        )

    /**
     * One RowMapper per flow, with kind choosing which model it builds. Each cursor is read to the
     * end and closed by use, and a null cursor gives an empty list.
     */
    private fun <T> rows(flow: Flow<Cursor?>, kind: Int): Flow<List<T>> {
        val mapper = RowMapper(this, kind)
        return flow.map { cursor ->
            cursor?.use { val row = ColumnIndexCache(it); buildList { while (it.moveToNext()) add(mapper(row) as T) } }.orEmpty()
        }
    }

    /** The distinct values of the rows' first column. */
    private fun ids(flow: Flow<Cursor?>): Flow<List<Long>> = LibraryFlow(
        SourceFlow(flow.map { cursor -> cursor?.use { buildList { while (it.moveToNext()) add(it.getLong(0)) } }.orEmpty() }), 3,
    ) as Flow<List<Long>>

    /**
     * Wraps each list in a result; mapLatest drops an unfinished wrap when a newer list arrives.
     */
    private fun <T> Flow<List<T>>.toResult(): Flow<Result> = mapLatest(ListWrapper(2, null) as suspend (List<T>) -> Result)

    /** Sorted by [key] when there is one, reversed when the rule says so. */
    private fun <T> List<T>.sortedBy(rule: SortingRule, key: ((T) -> Comparable<*>?)?): List<T> =
        (key?.let { sortedWith { a, b -> compareValues(key(a), key(b)) } } ?: this).let { if (rule.descending) it.asReversed() else it }

    /** The id at the end of this uri, when [base] is the rest of it. */
    private fun Uri.idIn(base: Uri): Long? =
        if (toString().substringBeforeLast('/') == base.toString()) lastPathSegment?.toLongOrNull() else null

    /**
     * Emits a single NOT_FOUND and then completes.
     */
    private fun notFound(): Flow<Result> = flowOf(Failure(ResultStatus.NOT_FOUND))

    companion object {
        @JvmField
        val albumProjection = arrayOf("_id", "album", "artist_id", "artist", "maxyear")

        /** The app's playlists; a playlist's uri has its id appended. */
        @JvmField
        val PLAYLISTS_URI: Uri = Uri.parse("content://com.bluen1nja1.twelve/playlists")

        /** The favourites, listed as a playlist. */
        @JvmField
        val FAVORITES = PlaylistRow(Uri.parse("content://com.bluen1nja1.twelve/favorites"), null, null, PlaylistKind.FAVORITES)

        private val artistProjection = arrayOf("_id", "artist")
        private val genreProjection = arrayOf("_id", "name")
        @JvmField
        val audioProjection = arrayOf(
            "_id", "mime_type", "title", "is_music", "is_podcast", "is_audiobook", "duration", "artist_id", "artist",
            "album_id", "album", "track", "genre_id", "genre", "year", "is_recording",
        )

        // Row kinds handed to RowMapper through rows().
        private const val ALBUM = 0
        private const val ARTIST = 1
        private const val AUDIO = 2
        private const val GENRE = 3
        // The count handed to the flag dao's observeMostPlayed.
        private const val MOST_PLAYED = 20
    }
}
