/*
 * Acts as a transformLatest body that turns the value it receives into one of several player or
 * library flows, chosen by caseId. The player cases build on the view model's shared eventsFlow,
 * so they all use a single player subscription; cases 2 and 5 read the data source for a uri
 * instead. Because transformLatest cancels the previous emitAll when a new value arrives, only the
 * flow for the newest value is collected.
 */
package app.audio

import android.net.Uri
import result.Failure
import result.ResultStatus
import app.media.source.MediaItemsDataSourceFlowLambda
import app.pipeline.MappedFlow
import app.pipeline.ReadTracksCoroutine
import app.pipeline.ReadCurrentMediaItemCoroutine
import app.pipeline.UpstreamFlow
import androidx.media3.common.Player
import app.player.flow.durationFlow
import app.player.flow.errorFlow
import app.player.flow.metadataFlow
import app.player.flow.positionFlow
import app.player.flow.progressFlow
import app.player.flow.queueFlow
import app.player.flow.stateFlow
import app.player.flow.statusFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// Emits every item of the flow that caseId selects for the latest value.
class PlayerFlowLambda(
  private val caseId: Int,
  private val viewModel: PlaybackViewModel
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

  /**
   * emitAll suspends until the chosen flow ends or collection is cancelled, so this call usually
   * keeps running for as long as it is collected.
   */
  override suspend fun invoke(
    collector: FlowCollector<Any?>,
    value: Any?
  ) {
    collector.run {
      // Every case but 2 and 5 casts value to Player, so a null or a value of another type
      // throws here instead of emitting.
      when (caseId) {
        // Each event-driven case passes viewModel.eventsFlow instead of registering a listener of
        // its own.
        0 -> emitAll((value as Player).stateFlow(viewModel.eventsFlow))
        1 -> emitAll((value as Player).statusFlow(viewModel.eventsFlow))
        // A null value emits one NOT_FOUND failure without touching the data source.
        2 -> emitAll(
          if (value != null) viewModel.dataSource.mediaItemsFlow(
            uris = arrayOf(value as Uri),
            MediaItemsDataSourceFlowLambda(value, 5)
          )
          else flowOf(Failure(ResultStatus.NOT_FOUND, null))
        )
        3 -> emitAll((value as Player).progressFlow(viewModel.eventsFlow))
        4 -> {
          val player = value as Player
          val eventsFlow = viewModel.eventsFlow
          // Case 4 and the default case share this two-stage shape; they differ only in the mode
          // numbers and in the reader wrapped around the upstream.
          val upstream = MappedFlow(UpstreamFlow(eventsFlow, 2), player, 4)
          // The current-item reader wraps the mapped upstream, so it only sees events after that
          // mapping.
          emitAll(MappedFlow(ReadCurrentMediaItemCoroutine(player, null), upstream))
        }
        // As in case 2, a null uri gives one NOT_FOUND failure instead of a lookup; here a single
        // item is read instead of a list.
        5 -> emitAll(
          if (value != null) viewModel.dataSource.mediaItemFlow(value as Uri)
          else flowOf(Failure(ResultStatus.NOT_FOUND, null))
        )
        6 -> emitAll((value as Player).durationFlow(viewModel.eventsFlow))
        7 -> emitAll((value as Player).positionFlow(viewModel.eventsFlow))
        8 -> emitAll((value as Player).metadataFlow(viewModel.eventsFlow))
        9 -> emitAll((value as Player).errorFlow(viewModel.eventsFlow))
        10 -> emitAll((value as Player).queueFlow(viewModel.eventsFlow))
        else -> {
          // Any caseId outside 0..10, negatives included, ends up in this tracks chain.
          val player = value as Player
          val eventsFlow = viewModel.eventsFlow
          // PlaybackViewModel.currentFormat passes 11, so the current audio format comes from this
          // chain.
          val upstream = MappedFlow(UpstreamFlow(eventsFlow, 10), player, 12)
          emitAll(MappedFlow(ReadTracksCoroutine(player, null), upstream))
        }
      }
    }
  }
}
