/*
 * A marker for the state before any search, and the mapper from a search result to the list shown.
 */
package media

import kotlin.coroutines.Continuation
import result.LibrarySuccess

/** The state of a search before any query: nothing searched yet. */
class InitialState

/** A search result as the screen lists it: the items found, none when the search failed. */
class ResultMapper(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (Any?) -> Any? {
    /**
     * Anything but a success holding a List becomes an empty list.
     */
    override suspend fun invoke(result: Any?): Any? = ((result as? LibrarySuccess<*>)?.value as? List<*>).orEmpty()
}
