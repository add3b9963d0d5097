package app.pipeline

import display.ListState
import kotlinx.coroutines.flow.FlowCollector
import mapping.StateMappers
import model.StateHolder

internal suspend fun listLoadCoroutine(flow: FlowCollector<ListState>, owner: StateHolder) {
    // Emits one mapped value of owner, then returns; no updates follow.
    flow.emit(StateMappers.listState(owner))
}
