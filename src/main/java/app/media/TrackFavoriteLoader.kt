/*
 * Looks up one audio item and pairs the data source's favorites entry with whether that item is
 * marked favorite; a failed lookup or missing flag gives false.
 */
package app.media

import model.ResultUtils
import app.model.PlaylistRow
import java.util.UUID

class TrackFavoriteLoader(
    private val repository: JellyfinDataSource,
    private val audioId: UUID,
) {
    suspend operator fun invoke(): Pair<PlaylistRow, Boolean> {
        val entry = repository.favoritesEntry
        val result = repository.api.getItem(audioId)
        val track = ResultUtils.valueOrNull(result)
        val isFavorite = track?.favorite == true
        return entry to isFavorite
    }
}
