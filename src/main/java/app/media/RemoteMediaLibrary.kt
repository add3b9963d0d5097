/*
 * Forwards playlist and favourite writes to one MediaSource and casts each reply to Result. It
 * keeps no state of its own, so reloading after a write and the answer for a uri the source does
 * not own both come from the source.
 */
package app.media

import android.net.Uri
import result.Result

/** A remote server's writes, sent to the data source that owns the items. */
class RemoteMediaLibrary(private val source: MediaSource) {
    /** Success with the new playlist's uri. */
    suspend fun createPlaylist(name: String): Result = source.createPlaylist(name) as Result

    /**
     * The name change is sent to the source as renamePlaylist.
     */
    suspend fun updatePlaylistName(playlistUri: Uri, name: String): Result = source.renamePlaylist(playlistUri, name) as Result

    /** Deletes the playlist. */
    suspend fun deletePlaylist(playlistUri: Uri): Result = source.deletePlaylist(playlistUri) as Result

    /** Adds the audio to the playlist, or takes it out when the playlist holds it. */
    suspend fun updatePlaylistItem(playlistUri: Uri, audioUri: Uri): Result = source.updatePlaylistItem(playlistUri, audioUri) as Result

    suspend fun setFavorite(audioUri: Uri, favorite: Boolean): Result = source.setFavorite(audioUri, favorite) as Result
}
