package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import model.StateHolder
import model.Status

internal suspend fun readStatusCoroutine(flow: FlowCollector<Status>, owner: StateHolder) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.status())
}
