/*
 * A flow transform step: for each uri it forwards the item flow of the view model's data source,
 * or emits one NOT_FOUND failure for a null uri.
 */
package source

import android.net.Uri
import app.audio.MediaLibraryViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import result.Failure
import result.ResultStatus

/** The item a uri names, from the data source that holds it; NOT_FOUND for no uri. */
class SourceTransform(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    private val viewModel: MediaLibraryViewModel,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, uri: Any?) {
        // A non-null uri must be a Uri or the cast throws; emitAll returns only when that item
        // flow completes.
        if (uri == null) collector.emit(Failure(ResultStatus.NOT_FOUND)) else collector.emitAll(viewModel.dataSource.mediaItemFlow(uri as Uri))
    }
}
