package app.audio

import app.media.model.AudioTrack
import app.media.model.isNonMedia
import app.media.source.MediaItemsLoaderFlowLambda
import kotlinx.coroutines.CoroutineScope

// Flips a track's favourite flag through the data source that owns its uri, and returns the result.
class FavoriteToggle(
  private val viewModel: PlaybackViewModel,
  private val track: AudioTrack,
) : suspend (CoroutineScope) -> Any? {

  /**
   * The same uri is both queried and passed to the loader lambda; isMedia is the inverse of
   * track.isNonMedia.
   */
  override suspend operator fun invoke(scope: CoroutineScope): Any? =
    viewModel.dataSource.loadMediaItems(
      uris = arrayOf(track.uri),
      MediaItemsLoaderFlowLambda(track.uri, isMedia = !track.isNonMedia, null)
    )
}
