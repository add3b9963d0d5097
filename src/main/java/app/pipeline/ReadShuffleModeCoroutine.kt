/*
 * Emits once whether shuffle mode is enabled on the player.
 */
package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import androidx.media3.common.Player

internal suspend fun readShuffleModeCoroutine(flow: FlowCollector<Boolean>, owner: Player) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.shuffleModeEnabled)
}
