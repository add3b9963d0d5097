package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import model.Snapshot
import model.StateHolder

internal suspend fun readSnapshotCoroutine(flow: FlowCollector<Snapshot>, owner: StateHolder) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.snapshot())
}
