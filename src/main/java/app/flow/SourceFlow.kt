/*
 * Delegates collection to the wrapped flow; collect suspends until that flow completes or the
 * caller is cancelled.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The upstream of a LibraryFlow; [collect] collects it. */
class SourceFlow(private val upstream: Flow<Any?>) {
    suspend fun collect(collector: FlowCollector<Any?>) = upstream.collect(collector)
}
