/*
 * Emits one fresh list per combined update, built from the array of latest values.
 */
package app.media.source

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * The transform of CombinedFlow's combine: kind 0 joins the latest lists of its flows
 * into one list, any other kind emits the latest values as a list.
 */
class FlowArrayTransform(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    /**
     * For kind 0 each value must be a List or the cast throws; e.g. values [a, b] and [c] emit [a,
     * b, c].
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>) =
        collector.emit(if (kind == 0) values.flatMap { it as List<*> } else values.toList())
}
