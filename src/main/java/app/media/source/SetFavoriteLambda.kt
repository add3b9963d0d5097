/*
 * Binds a uri and a flag into a function of one data source; completion is accepted but never
 * stored, and invoke returns what setFavorite returns.
 */
package app.media.source

import android.net.Uri
import app.media.MediaSource
import kotlin.coroutines.Continuation

/** Run on the data source that owns [uri]: sets the audio's favourite flag to [isFavorite]. */
class SetFavoriteLambda(
    private val uri: Uri,
    private val isFavorite: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (MediaSource) -> Any? {
    override suspend fun invoke(source: MediaSource): Any? = source.setFavorite(uri, isFavorite)
}
