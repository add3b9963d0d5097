/*
 * Emits the player's current media item once, null when it has none; the class wraps this as a
 * seed lambda.
 */
package app.pipeline

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun readCurrentMediaItemCoroutine(flow: FlowCollector<MediaItem?>, owner: Player) {
    // Emits one value read from owner, then returns; no updates follow.
    flow.emit(owner.currentMediaItem)
}

/** The seed of the current-item flow: the item now. */
class ReadCurrentMediaItemCoroutine(private val owner: Player, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (FlowCollector<Any?>) -> Unit {
    /**
     * FlowCollector is contravariant, so a collector of Any? is accepted where one of MediaItem?
     * is wanted.
     */
    override suspend fun invoke(flow: FlowCollector<Any?>) = readCurrentMediaItemCoroutine(flow, owner)
}
