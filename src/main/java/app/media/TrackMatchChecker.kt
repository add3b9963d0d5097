/*
 * For every playlist, fetches its entries and pairs the mapped playlist row with whether the song
 * id appears among them, in listing order.
 */
package app.media

import result.Failure
import result.LibrarySuccess
import result.LibraryResult
import app.model.PlaylistRow

class TrackMatchChecker(
    private val repository: SubsonicDataSource,
    private val songId: String,
) {
    suspend operator fun invoke(): LibraryResult<List<Pair<PlaylistRow, Boolean>>> =
        when (val playlists = repository.api.getPlaylists()) {
            is LibrarySuccess -> {
                val items = playlists.value.items
                val out = ArrayList<Pair<PlaylistRow, Boolean>>()
                for (item in items) {
                    // A playlist whose fetch fails or has no entries counts as not containing the
                    // song instead of failing the whole result; fetches run one at a time.
                    val body = (repository.api.getPlaylist(item.id) as? LibrarySuccess)?.value?.entries.orEmpty()
                    // Matching is exact id equality.
                    val hasTrack = body.any { it.id == songId }
                    out.add(repository.toItem(item) to hasTrack)
                }
                LibrarySuccess(out)
            }

            is Failure -> Failure(playlists.status, playlists.cause)
        }
}
