/*
 * Loads one browse category chosen by variant: 0 gives albums, 1 gives artists, and any other
 * value gives genres, each fetched through the repository's api. On success the raw items go
 * through sortItems with the descending flag and a field picked from the sorting strategy, and are
 * then mapped to model objects. A Failure is rebuilt with the same status and cause, dropping its
 * type. A strategy that does not belong to the chosen category gives a null field.
 */
package app.media

import app.model.NamedItem
import result.Failure
import result.LibrarySuccess
import result.LibraryResult
import search.SortingRule
import search.SortingStrategy

/**
 * The options supply both the strategy used to pick the sort field and the descending flag passed
 * to sortItems.
 */
class BrowseCategoryLoader(
    private val variant: Int,
    private val repository: SubsonicDataSource,
    private val options: SortingRule
) {
    suspend fun load(): LibraryResult<*> = with(repository) {
        when (variant) {
            // The request passes alphabeticalByName and 500 as its arguments, so the
            // strategy-based sortItems call below can reorder whatever the server returns.
            0 -> when (val response = api.getAlbumList2(
                "alphabeticalByName",
                500
            )) {
                is LibrarySuccess -> {
                    // YEAR maps to ALBUM_DATE and TYPE maps to ALBUM_YEAR. For example, strategy
                    // ARTIST falls through to else and passes a null field.
                    val field = when (options.strategy) {
                        SortingStrategy.ALBUM_TITLE -> MediaFieldSelector.ALBUM_TITLE
                        SortingStrategy.ALBUM_ARTIST -> MediaFieldSelector.ALBUM_ARTIST
                        SortingStrategy.YEAR -> MediaFieldSelector.ALBUM_DATE
                        SortingStrategy.TYPE -> MediaFieldSelector.ALBUM_YEAR
                        else -> null
                    }
                    LibrarySuccess(
                        sortItems(
                            response.data.albums,
                            options.descending,
                            field
                        ).map { album -> toAlbum(album) }
                    )
                }

                is Failure -> Failure(response.status, response.cause)
            }

            1 -> when (val response = api.getArtists()) {
                is LibrarySuccess -> {
                    // Only ARTIST selects a field here, and every other strategy gives null.
                    val field = when (options.strategy) {
                        SortingStrategy.ARTIST -> MediaFieldSelector.ARTIST_NAME
                        else -> null
                    }

                    // Artists arrive grouped in indexes, so flatMap joins each index's artists
                    // into one list before sorting. For example, indexes of 2 and 3 artists give 5
                    // items.
                    LibrarySuccess(
                        sortItems(
                            response.data.indexes.flatMap { index -> index.artists },
                            options.descending,
                            field
                        ).map { artist -> toArtist(artist) }
                    )
                }

                is Failure -> Failure(response.status, response.cause)
            }

            else -> when (val response = api.getGenres()) {
                is LibrarySuccess -> {
                    // Only GENRE selects a field, and any other strategy passes null to sortItems.
                    val field = when (options.strategy) {
                        SortingStrategy.GENRE -> MediaFieldSelector.GENRE_NAME
                        else -> null
                    }
                    // Each genre becomes a NamedItem whose uri is genreBaseUri with the genre
                    // name appended as its last path segment.
                    LibrarySuccess(
                        sortItems(
                            response.data.genres,
                            options.descending,
                            field
                        ).map { genre -> NamedItem(genreBaseUri.buildUpon().appendPath(genre.name).build(), null, genre.name) }
                    )
                }

                is Failure -> Failure(response.status, response.cause)
            }
        }
    }
}
