/*
 * Holds its excluded names ready, while the entry map and the extra names are built through Lazy
 * only when first read.
 */
package app.dispatch

/** Names that a deep link already takes: its path's, each query parameter's, and its fragment's. */
class FilterState(
    @JvmField val excluded: List<String>,
    @JvmField val entryMap: Lazy<Map<String, Entry>>,
    @JvmField val extraExcluded: Lazy<List<String>>,
) {
    class Entry(@JvmField val items: List<String>)
}
