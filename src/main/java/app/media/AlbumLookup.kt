package app.media

import model.Failure
import model.LibrarySuccess
import model.Result
import android.net.Uri

class AlbumLookup(
    private val repository: SubsonicDataSource,
    private val uri: Uri
) {
    suspend fun load(): Result<*> = with(repository) {
        // The album id is the uri's last path segment; the !! throws when the uri has no path
        // segments.
        when (val response = api.getAlbum(uri.lastPathSegment!!)) {
            is LibrarySuccess -> LibrarySuccess(toAlbumDetail(response.data))
            is Failure -> Failure(response.status, response.cause)
        }
    }
}
