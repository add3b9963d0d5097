package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import model.Settings
import model.StateHolder

internal suspend fun readSettingsCoroutine(flow: FlowCollector<Settings>, owner: StateHolder) {
    flow.emit(owner.settings())
}
