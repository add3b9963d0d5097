package app.pipeline

import display.SchemaState
import kotlinx.coroutines.flow.FlowCollector
import mapping.StateMappers
import model.StateHolder

internal suspend fun readSchemaCoroutine(flow: FlowCollector<SchemaState>, owner: StateHolder) {
    // Emits one mapped value of owner, then returns; no updates follow.
    flow.emit(StateMappers.schemaState(owner))
}
