package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The upstream of a LibraryFlow; [b] collects it. */
class SourceFlow(private val upstream: Flow<Any?>) {
    suspend fun b(collector: FlowCollector<Any?>) = upstream.collect(collector)
}
