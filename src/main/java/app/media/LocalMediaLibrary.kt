/*
 * Writes the app's playlists, playlist items and per-audio flags through two daos, and turns row
 * counts and lookups into a success or NOT_FOUND. Item edits read the playlist's whole list of
 * audio ids, change it in memory and write the whole list back, so an item's position is its index
 * in that list. Favourite and play count calls take a bare audio id and need no uri.
 */
package app.media

import android.content.ContentUris
import android.net.Uri
import app.db.PlaylistEntity
import com.bluen1nja1.twelve.database.TwelveDatabase
import kotlinx.coroutines.flow.first
import result.Failure
import result.LibrarySuccess
import result.Result
import result.ResultStatus

/**
 * The app's own playlists, and the favourite flag and play count of local audios, kept in the
 * database. A playlist's uri is [MediaStoreDataSource.PLAYLISTS_URI] with its id appended; an item's
 * uri is its playlist's uri with the item's position appended.
 */
class LocalMediaLibrary(database: TwelveDatabase) {
    /**
     * Playlists and their item lists go through one dao; favourite flags and play counts go
     * through the other.
     */
    private val playlists = database.playlistDao()
    private val flags = database.songFlagDao()

    /** Success with the new playlist's uri. */
    suspend fun createPlaylist(name: String): Result =
        LibrarySuccess(ContentUris.withAppendedId(MediaStoreDataSource.PLAYLISTS_URI, playlists.insert(PlaylistEntity(0, name))))

    /**
     * NOT_FOUND when the uri is not a playlist uri or the dao reports no changed row.
     */
    suspend fun updatePlaylistName(playlistUri: Uri, name: String): Result =
        changed(playlistId(playlistUri)?.let { playlists.rename(it, name) })

    /**
     * Same rule as renaming: no matching uri or no deleted row gives NOT_FOUND.
     */
    suspend fun deletePlaylist(playlistUri: Uri): Result = changed(playlistId(playlistUri)?.let { playlists.delete(it) })

    /** Adds the audio at the end of the playlist, or takes it out when the playlist holds it. */
    suspend fun updatePlaylistItem(playlistUri: Uri, audioUri: Uri): Result {
        val audioId = ContentUris.parseId(audioUri)
        // A toggle on the audio id. With ids 3, 8, audio 8 gives 3 and audio 5 gives 3, 8, 5. When
        // an id repeats, only its first copy is removed.
        return editItems(playlistUri) { ids -> if (audioId in ids) ids - audioId else ids + audioId }
    }

    /** Moves the item at [fromItemUri] to the position of [toItemUri], in the same playlist. */
    suspend fun movePlaylistItem(fromItemUri: Uri, toItemUri: Uri): Result {
        val playlistUri = parent(fromItemUri)
        // Both items must sit under the same playlist uri.
        if (playlistUri != parent(toItemUri)) return Failure(ResultStatus.NOT_FOUND)
        val from = ContentUris.parseId(fromItemUri).toInt()
        val to = ContentUris.parseId(toItemUri).toInt()
        // Both positions are checked against the list before the removal. Moving from 0 to 2 in
        // 10, 20, 30 removes 10, leaving 20, 30, then inserts it at 2, giving 20, 30, 10.
        return editItems(playlistUri) { ids ->
            if (from in ids.indices && to in ids.indices) ids.toMutableList().apply { add(to, removeAt(from)) } else null
        }
    }

    suspend fun setFavorite(audioId: Long, favorite: Boolean): Result {
        // Succeeds once the dao call returns; the audio id is not looked up in MediaStore here.
        flags.setFavorite(audioId, favorite)
        return LibrarySuccess(Unit)
    }

    suspend fun increasePlayCount(audioId: Long): Result {
        flags.increasePlayCount(audioId)
        return LibrarySuccess(Unit)
    }

    /** Stores what [edit] makes of the playlist's audio ids; a null from it means no such item. */
    private suspend fun editItems(playlistUri: Uri, edit: (List<Long>) -> List<Long>?): Result {
        // The playlist must exist, judged by the first value its observe flow emits.
        val id = playlistId(playlistUri)?.takeIf { playlists.observe(it).first() != null }
            ?: return Failure(ResultStatus.NOT_FOUND)
        // The current ids are read, edited and written back as a whole.
        val ids = edit(playlists.getItems(id)) ?: return Failure(ResultStatus.NOT_FOUND)
        playlists.setItems(id, ids)
        return LibrarySuccess(Unit)
    }

    private fun changed(rows: Int?): Result =
        if (rows != null && rows > 0) LibrarySuccess(Unit) else Failure(ResultStatus.NOT_FOUND)

    /**
     * Drops the last path segment. An item uri gives its playlist uri, and a playlist uri gives
     * the playlists base.
     */
    private fun parent(uri: Uri): Uri = uri.buildUpon().path(uri.pathSegments.dropLast(1).joinToString("/")).build()

    /**
     * Only a uri whose parent is the playlists base and whose last segment is numeric yields an
     * id.
     */
    private fun playlistId(uri: Uri): Long? =
        if (parent(uri) == MediaStoreDataSource.PLAYLISTS_URI) uri.lastPathSegment?.toLongOrNull() else null
}
