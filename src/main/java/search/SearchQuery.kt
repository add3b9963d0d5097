package search

/** What a list is sorted by. */
enum class SearchFilter { ALBUM_TITLE, ALBUM_ARTIST, YEAR, TYPE, ARTIST, GENRE }

/** A sorting rule: the [filter] to sort by, reversed when [descending] is set. */
data class SearchQuery @JvmOverloads constructor(
    @JvmField val filter: SearchFilter = SearchFilter.ALBUM_TITLE,
    @JvmField val descending: Boolean = false,
)
