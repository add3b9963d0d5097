package app.pipeline

import display.RowsState
import kotlinx.coroutines.flow.FlowCollector
import mapping.StateMappers
import model.StateHolder

internal suspend fun readRowsCoroutine(flow: FlowCollector<RowsState>, owner: StateHolder) {
    // Emits one mapped value of owner, then returns; no updates follow.
    flow.emit(StateMappers.rowsState(owner))
}
