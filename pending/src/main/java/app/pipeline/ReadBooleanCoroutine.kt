package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import model.StateHolder

internal suspend fun readBooleanCoroutine(flow: FlowCollector<Boolean>, owner: StateHolder) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.booleanState())
}
