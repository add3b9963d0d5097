/*
 * Emits the player's current playback parameters, such as speed and pitch, once to the collector.
 */
package app.pipeline

import kotlinx.coroutines.flow.FlowCollector
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player

internal suspend fun readPlaybackParametersCoroutine(flow: FlowCollector<PlaybackParameters>, owner: Player) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.playbackParameters)
}
