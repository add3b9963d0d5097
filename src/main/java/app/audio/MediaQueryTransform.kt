package app.audio

import kotlin.coroutines.Continuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import result.LibrarySuccess

/**
 * What a search query becomes: kinds 0 and 1 the current provider's results for it, any other
 * kind the number of items found.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MediaQueryTransform(
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val viewModel: MediaLibraryViewModel,
    private val kind: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, query: Any?) {
        val results = viewModel.dataSource.currentDataSource.flatMapLatest { it.observeSearchResults(query as String) }
        collector.emitAll(if (kind <= 1) results else results.map { ((it as? LibrarySuccess<*>)?.value as? List<*>)?.size ?: 0 })
    }
}
