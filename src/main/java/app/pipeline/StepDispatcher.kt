package app.pipeline

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import logging.LogTags
import app.model.NamedItem
import result.Failure
import result.LibrarySuccess
import result.Result
import androidx.media3.common.Player

/**
 * A [FlowCollector] implementation that dispatches input values to a downstream [FlowCollector]
 * based on a specified [stepIndex]. This class acts as a router within a pipeline, processing
 * different types of input values and either transforming them, filtering them, or emitting
 * them as-is to the next stage of the downstream flow.
 *
 * @param U The type of the values emitted to the [delegate] collector.
 * @property delegate The downstream [FlowCollector] that receives the processed values.
 * @property stepIndex The index representing the specific processing step this dispatcher performs.
 */
class StepDispatcher<T, U>(
    private val delegate: FlowCollector<U>,
    private val stepIndex: Int,
) : FlowCollector<Any?> {

    /**
     * The casts to U are unchecked and the JVM does not check them here. A mismatched U shows up
     * later as a ClassCastException where the downstream collector uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each step expects one input type. Steps 0–10 need a Player.Events, so a value of
        // another type throws ClassCastException at the cast rather than being filtered.
        when (stepIndex) {
            0 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_AVAILABLE_COMMANDS_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            1 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_IS_PLAYING_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            2 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
                    delegate.emit(value as U)
                }
            }

            3 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_MEDIA_METADATA_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            4 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            5 -> {
                if ((value as Player.Events).containsAny(
                        Player.EVENT_IS_PLAYING_CHANGED,
                        Player.EVENT_MEDIA_ITEM_TRANSITION,
                        Player.EVENT_PLAYBACK_PARAMETERS_CHANGED,
                        Player.EVENT_POSITION_DISCONTINUITY,
                        Player.EVENT_TIMELINE_CHANGED,
                    )
                ) {
                    delegate.emit(value as U)
                }
            }

            6 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            7 -> {
                if ((value as Player.Events).containsAny(
                        Player.EVENT_TIMELINE_CHANGED,
                        Player.EVENT_MEDIA_ITEM_TRANSITION,
                        Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED,
                    )
                ) {
                    delegate.emit(value as U)
                }
            }

            8 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_REPEAT_MODE_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            9 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_SHUFFLE_MODE_ENABLED_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            10 -> {
                if ((value as Player.Events).containsAny(Player.EVENT_TRACKS_CHANGED)) {
                    delegate.emit(value as U)
                }
            }

            11 -> {
                // Unwrap successful results; failures are logged and dropped.
                val data = when (val result = value as Result) {
                    is LibrarySuccess<*> -> result.value

                    is Failure -> {
                        Log.e(LogTags.TAG, "Failed to get data", result.error)
                        null
                    }
                }
                // A success whose value is null is dropped the same way as a failure, so this step
                // never emits null.
                if (data != null) delegate.emit(data as U)
            }

            // Null values are dropped, and any non-null value passes through unchanged.
            12 -> if (value != null) delegate.emit(value as U)
            // Every input produces one emission: true for a non-null Uri and false for null.
            13 -> delegate.emit(((value as Uri?) != null) as U)
            17 -> delegate.emit((value as List<NamedItem>).map { it.name } as U)
            // Removes duplicates while keeping the first occurrence order.
            18 -> delegate.emit((value as List<*>).distinct() as U)
            else -> delegate.emit(LibrarySuccess(value as List<*>) as U)
        }
    }
}
