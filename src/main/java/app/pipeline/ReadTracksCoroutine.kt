/*
 * Emits the player's current tracks once; ReadTracksCoroutine wraps this as a seed lambda for a
 * tracks flow.
 */
package app.pipeline

import androidx.media3.common.Player
import androidx.media3.common.Tracks
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun readTracksCoroutine(flow: FlowCollector<Tracks>, owner: Player) {
    flow.emit(owner.currentTracks)
}

/** The seed of the tracks flow: the tracks now. */
class ReadTracksCoroutine(private val owner: Player, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (FlowCollector<Any?>) -> Unit {
    /**
     * The completion argument is unused; invoke only delegates, with owner fixed at construction.
     */
    override suspend fun invoke(flow: FlowCollector<Any?>) = readTracksCoroutine(flow, owner)
}
