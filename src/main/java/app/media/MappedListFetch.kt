/*
 * Runs one library query chosen by an integer kind, maps every returned item into a model object
 * and wraps the list in a success result; failures pass through with their status and cause.
 */
package app.media

import result.Failure
import result.LibrarySuccess
import result.LibraryResult
import search.SortingRule

class MappedListFetch(
    private val repository: JellyfinDataSource,
    private val query: SortingRule,
    private val kind: Int,
) {
    // kind selects both the query and the mapper applied to each returned item
    suspend operator fun invoke(): LibraryResult<List<Any>> {
        val result =
            when (kind) {
                0 -> repository.api.queryTracks(query)
                1 -> repository.api.queryAlbums(query)
                else -> repository.api.queryArtists(query)
            }
        // Item order is kept from the response.
        return when (result) {
            is LibrarySuccess ->
                LibrarySuccess(
                    result.value.items.map { item ->
                        when (kind) {
                            0 -> repository.toTrack(item)
                            1 -> repository.toAlbum(item)
                            else -> repository.toArtistDetail(item)
                        }
                    },
                )

            is Failure -> Failure(result.status, result.cause)
        }
    }
}
