package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import mapping.StateMappers
import model.StateHolder

internal suspend fun listCollectCoroutine(flow: FlowCollector<Any>, owner: StateHolder) {
    // Emits one mapped value of owner, then returns; no updates follow.
    flow.emit(StateMappers.collectList(owner))
}
