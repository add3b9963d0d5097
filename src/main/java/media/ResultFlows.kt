/*
 * Suspending function objects used as flow steps over result states: one forwards an inner flow,
 * one wraps data in a success, one transforms only successes, and one turns a missing value into
 * an empty list.
 */
package media

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import result.LibrarySuccess

/** Emits what the flow it is given emits. */
class ResultTransform(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    /**
     * The argument must be a Flow or the cast throws ClassCastException; emitAll returns only when
     * that flow completes.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, flow: Any?) = collector.emitAll(flow as Flow<Any?>)
}

/** A success holding what [transform] makes of the data. */
class StateTransform(private val transform: suspend (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * The result is a success even when transform returns null.
     */
    override suspend fun invoke(data: Any?): Any? = LibrarySuccess(transform(data))
}

/** What [transform] makes of a success's data; any other state as it is. */
class StateMapper(private val transform: suspend (Any?) -> Any?, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * A success becomes the transform's bare result, not a new success; loading and Failure states
     * pass through as they are.
     */
    override suspend fun invoke(state: Any?): Any? = if (state is LibrarySuccess<*>) transform(state.data) else state
}

/** The value taken from a success, none while loading or after a failure. */
class StateCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (Any?, Any?) -> Any? {
    /**
     * state is never read: (Failure, null) gives an empty list, and (success, [a]) gives [a].
     */
    override suspend fun invoke(state: Any?, value: Any?): Any? = value ?: emptyList<Any?>()
}
