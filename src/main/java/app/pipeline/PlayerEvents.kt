/*
 * Bridges player callbacks into flows. PlayerEventsListener pushes each event batch into a
 * producer's channel, and MappedFlow turns such a stream into reads of the player or puts a seed
 * in front of it.
 */
package app.pipeline

import androidx.media3.common.Player
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** Sends each batch of the player's events to the flow being produced. */
class PlayerEventsListener(private val scope: ProducerScope<*>) : Player.Listener {
    /**
     * trySend never suspends, so the player callback is never held; a batch is dropped when the
     * channel is full or closed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onEvents(player: Player, events: Player.Events) {
        (scope as ProducerScope<Player.Events>).trySend(events)
    }
}

/**
 * A flow of what the player holds after each upstream value: kind 4 its current item, any other
 * kind its tracks; or the upstream with a seed emitted first.
 */
class MappedFlow private constructor(flow: Flow<Any?>) : Flow<Any?> by flow {
    /**
     * The upstream value is ignored; each arrival only triggers a fresh read of the player.
     */
    constructor(upstream: Flow<*>, player: Player, kind: Int) :
        this(upstream.map { if (kind == 4) player.currentMediaItem else player.currentTracks })

    @Suppress("UNCHECKED_CAST")
    constructor(seed: suspend (FlowCollector<Any?>) -> Unit, upstream: Flow<*>) : this((upstream as Flow<Any?>).onStart(seed))
}
