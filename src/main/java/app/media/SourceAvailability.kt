package app.media

import model.ResultUtils
import app.model.PlaylistRow

class SourceAvailability(
    private val repository: SubsonicDataSource,
    private val name: String
) {
    suspend fun check(): Pair<PlaylistRow, Boolean> {
        val data = ResultUtils.valueOrNull(repository.api.getSong(name))
        // True only when the song loads and its starred is non-null; a failed request counts as
        // false.
        return repository.trackItem to (data?.starred != null)
    }
}
