/*
 * Emits the player's items with the current index once, as StateMappers builds the pair; this is
 * queueFlow's first value.
 */
package app.pipeline

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlinx.coroutines.flow.FlowCollector
import mapping.StateMappers

internal suspend fun readQueueCoroutine(flow: FlowCollector<Pair<List<MediaItem>, Int>>, owner: Player) {
    // Emits one mapped value of owner, then returns; no updates follow.
    flow.emit(StateMappers.queue(owner))
}
