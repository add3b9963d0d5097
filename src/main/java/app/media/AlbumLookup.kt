/*
 * Fetches one album through the repository's api, using the uri's last path segment as its id, and
 * converts a success into album detail.
 */
package app.media

import result.Failure
import result.LibrarySuccess
import result.LibraryResult
import android.net.Uri

class AlbumLookup(
    private val repository: SubsonicDataSource,
    private val uri: Uri
) {
    suspend fun load(): LibraryResult<*> = with(repository) {
        // The !! throws if the uri has no path segment; a Failure is rebuilt with the same status
        // and cause.
        when (val response = api.getAlbum(uri.lastPathSegment!!)) {
            is LibrarySuccess -> LibrarySuccess(toAlbumDetail(response.data))
            is Failure -> Failure(response.status, response.cause)
        }
    }
}
