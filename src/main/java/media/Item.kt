/*
 * Both checks take Any, so each implementation must test the other row's type itself.
 */
package media

/** A list row that can tell whether another row shows the same item, and the same content. */
interface Item {
    fun isSameItem(other: Any): Boolean

    fun isSameContent(other: Any): Boolean
}
