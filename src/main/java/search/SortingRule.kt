package search

/** What a list is sorted by. */
enum class SortingStrategy { ALBUM_TITLE, ALBUM_ARTIST, YEAR, TYPE, ARTIST, GENRE }

/** A sorting rule: the [strategy] to sort by, reversed when [descending] is set. */
data class SortingRule @JvmOverloads constructor(
    @JvmField val strategy: SortingStrategy = SortingStrategy.ALBUM_TITLE,
    @JvmField val descending: Boolean = false,
)
