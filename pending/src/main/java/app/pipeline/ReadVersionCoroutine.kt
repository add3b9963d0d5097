package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import model.StateHolder
import model.Version

internal suspend fun readVersionCoroutine(flow: FlowCollector<Version>, owner: StateHolder) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.version())
}
