package app.pipeline

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun readStatusCoroutine(flow: FlowCollector<MediaItem?>, owner: Player) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.currentMediaItem)
}

/** The seed of the current-item flow: the item now. */
class ReadStatusCoroutine(private val owner: Player, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(flow: FlowCollector<Any?>) = readStatusCoroutine(flow, owner)
}
