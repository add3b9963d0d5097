package app.audio

import app.media.source.SetFavoriteLambda
import app.model.AudioTrack
import kotlinx.coroutines.CoroutineScope

// Flips a track's favourite flag through the data source that owns its uri, and returns the result.
class FavoriteToggle(
  private val viewModel: PlaybackViewModel,
  private val track: AudioTrack,
) : suspend (CoroutineScope) -> Any? {

  /**
   * The same uri is both queried and passed to the lambda; its isFavorite is the inverse of
   * track.isFavorite.
   */
  override suspend operator fun invoke(scope: CoroutineScope): Any? =
    viewModel.dataSource.loadMediaItems(
      uris = arrayOf(track.uri),
      SetFavoriteLambda(track.uri, isFavorite = !track.isFavorite, null)
    )
}
