package app.media

import model.ResultUtils
import model.LibrarySuccess
import model.Failure
import model.Result
import model.SearchQuery
import app.model.PlaylistRow
import java.util.UUID

class ArtistNamesLoader(
    private val repository: JellyfinDataSource,
    private val targetId: UUID,
) {
    suspend operator fun invoke(): Result<List<Pair<PlaylistRow, Boolean>>> =
        when (val res = repository.api.queryPlaylists(SearchQuery())) {
            is LibrarySuccess -> {
                val artists = res.value.items
                val out = ArrayList<Pair<PlaylistRow, Boolean>>()
                for (artist in artists) {
                    // If no ids can be extracted, the list is treated as empty and that item
                    // reports false.
                    val ids = ResultUtils.valueOrNull(repository.api.getPlaylistItemIds(artist.id))?.ids ?: emptyList()
                    out.add(repository.toPlaylist(artist) to ids.contains(targetId))
                }
                LibrarySuccess(out)
            }

            is Failure -> Failure(res.status, res.cause)
        }
}
