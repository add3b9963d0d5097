/*
 * Gives remote sources shared uri parsing and change-driven reloading. kind first requires the
 * scheme and authority to match, then takes the segment just past as many segments as base has:
 * with a base path of [music], .../music/album/7 gives album, while a uri ending at the base path,
 * or one on another server, gives null. Every read flow hangs off one process-wide counter. Its
 * StateFlow starts each collector with a read, and each non-Failure result passed through changed
 * bumps it, so mapLatest cancels a read still running and reads again, for every server at once.
 */
package app.media

import android.net.Uri
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update
import result.Failure
import result.LibraryResult
import result.LibrarySuccess
import result.Result

/** What the Subsonic and Jellyfin sources share: their uris are <scheme>://<server>/<kind>/<id>. */
@OptIn(ExperimentalCoroutinesApi::class)
internal object RemoteItems {
    /**
     * Path segments written right after the base path, and the values that kind returns.
     */
    const val AUDIO = "audio"
    const val ALBUM = "album"
    const val ARTIST = "artist"
    const val GENRE = "genre"
    const val PLAYLIST = "playlist"
    const val FAVORITES = "favorites"

    /** The kind of item [uri] names, when it is one of the server at [base]. */
    fun kind(base: Uri, uri: Uri): String? =
        uri.takeIf { it.scheme == base.scheme && it.encodedAuthority == base.encodedAuthority }
            ?.pathSegments?.getOrNull(base.pathSegments.size)

    /** The result's value, transformed, or its failure. */
    fun <T> map(result: LibraryResult<T>, transform: (T) -> Any?): Result =
        if (result is LibrarySuccess) LibrarySuccess(transform(result.data)) else result

    /**
     * Each read calls request anew; success data goes through transform, while a failure reaches
     * the flow unchanged.
     */
    fun <T> load(request: suspend () -> LibraryResult<T>, transform: (T) -> Any?): Flow<Result> = reads { map(request(), transform) }

    /** The changes the app made on a server so far. */
    private val changes = MutableStateFlow(0)

    /** What [read] answers, read again after each change the app makes on a server. */
    fun <T> reads(read: suspend () -> T): Flow<T> = changes.mapLatest { read() }

    /** [result] of a change made on a server; once it is done, the read flows read again. */
    fun <R> changed(result: R): R = result.also { if (it !is Failure) changes.update { count -> count + 1 } }
}
