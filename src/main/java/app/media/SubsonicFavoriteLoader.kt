/*
 * Asks the data source's api for one song and pairs the source's favourites entry with whether
 * that song is starred; nothing is kept between calls.
 */
package app.media

import model.ResultUtils
import app.model.PlaylistRow

class SubsonicFavoriteLoader(
    private val repository: SubsonicDataSource,
    private val songId: String
) {
    suspend fun check(): Pair<PlaylistRow, Boolean> {
        val data = ResultUtils.valueOrNull(repository.api.getSong(songId))
        // True only when the song loads and its starred is non-null; a failed request counts as
        // false.
        return repository.favoritesEntry to (data?.starred != null)
    }
}
