/*
 * Sort rows carry a nullable comparable key, and SortMode lists the four orders a list can take.
 */
package app.sort

/** A row with the key a list is sorted by. */
class SortItem(@JvmField val sortKey: Comparable<*>?)

/** What a list is sorted by; SwitchMapHolder maps the ordinals to case labels. */
enum class SortMode {
    TITLE, ARTIST, YEAR, TYPE;

    companion object
}
