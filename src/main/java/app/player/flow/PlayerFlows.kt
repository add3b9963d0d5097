/*
 * Builds flows of player state from a shared stream of event batches. follow filters the batches
 * through UpstreamFlow by a step number, reads the player again on each batch that passes, and
 * first emits a seed or the value now. positionFlow emits the position again every 250 ms while
 * playing, and progressFlow divides it by duration; for example, 30000 of 120000 ms gives 0.25.
 */
package app.player.flow

import androidx.media3.common.Player
import app.pipeline.UpstreamFlow
import app.pipeline.readQueueCoroutine
import app.pipeline.readIsPlayingCoroutine
import app.pipeline.readMediaMetadataCoroutine
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import mapping.StateMappers

/** How often a playing position is read again, in milliseconds. */
private const val TICK_MS = 250L

/**
 * What [read] gives after each batch of [events] that StepDispatcher [step] lets through, after
 * what [seed] emits first (by default what [read] gives now).
 */
fun <T> Player.follow(
    events: Flow<Player.Events>,
    step: Int,
    seed: (suspend (FlowCollector<T>, Player) -> Unit)? = null,
    read: Player.() -> T,
): Flow<T> = UpstreamFlow(events, step).map { read() }.onStart { seed?.invoke(this, this@follow) ?: emit(read()) }

/** One of the Player.STATE_* values. */
fun Player.stateFlow(events: Flow<Player.Events>) = follow(events, 6) { playbackState }

/** Whether it is playing. */
fun Player.statusFlow(events: Flow<Player.Events>) = follow(events, 1, ::readIsPlayingCoroutine) { isPlaying }

/** The position, read again and again while playing. */
@OptIn(ExperimentalCoroutinesApi::class)
fun Player.positionFlow(events: Flow<Player.Events>): Flow<Long> = follow(events, 5) { isPlaying }.transformLatest { playing ->
    do {
        // transformLatest cancels this loop whenever a new playing value arrives. While not
        // playing, it emits the position once and stops.
        emit(currentPosition)
        // delay is cancellable, so a pause event ends the wait at once rather than after the tick.
        delay(TICK_MS)
    } while (playing)
}

/** How far into the current item it is, from 0 to 1. */
fun Player.progressFlow(events: Flow<Player.Events>) =
    positionFlow(events).map { if (duration > 0) it.toFloat() / duration else 0f }

/**
 * Media3 reports C.TIME_UNSET, a negative value, while the duration is unknown; progressFlow maps
 * that to 0.
 */
fun Player.durationFlow(events: Flow<Player.Events>) = follow(events, 7) { duration }

/**
 * The first value comes through StateMappers in the seed; later ones read mediaMetadata directly.
 */
fun Player.metadataFlow(events: Flow<Player.Events>) = follow(events, 3, ::readMediaMetadataCoroutine) { mediaMetadata }

/** The error that stopped it, or null. */
fun Player.errorFlow(events: Flow<Player.Events>) = follow(events, 6) { playerError }

/** The items it plays in order, and the index of the current one. */
fun Player.queueFlow(events: Flow<Player.Events>) =
    follow(events, 7, ::readQueueCoroutine) { StateMappers.queue(this) }
