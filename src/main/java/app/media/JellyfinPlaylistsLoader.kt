/*
 * Lists every playlist on the server together with whether it holds one song. It reads the
 * playlists once with the default sorting, then asks for each playlist's item ids in turn, one
 * request per playlist. The favourites row is not part of this list.
 */
package app.media

import model.ResultUtils
import result.LibrarySuccess
import result.Failure
import result.LibraryResult
import search.SortingRule
import app.model.PlaylistRow
import java.util.UUID

class JellyfinPlaylistsLoader(
    private val repository: JellyfinDataSource,
    private val audioId: UUID,
) {
    suspend operator fun invoke(): LibraryResult<List<Pair<PlaylistRow, Boolean>>> =
        when (val res = repository.api.queryPlaylists(SortingRule())) {
            is LibrarySuccess -> {
                val playlists = res.value.items
                val out = ArrayList<Pair<PlaylistRow, Boolean>>()
                for (playlist in playlists) {
                    // If no ids can be extracted, the list is treated as empty and that item
                    // reports false.
                    val ids = ResultUtils.valueOrNull(repository.api.getPlaylistItemIds(playlist.id))?.ids ?: emptyList()
                    out.add(repository.toPlaylist(playlist) to ids.contains(audioId))
                }
                LibrarySuccess(out)
            }

            is Failure -> Failure(res.status, res.cause)
        }
}
