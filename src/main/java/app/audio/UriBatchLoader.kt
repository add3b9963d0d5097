package app.audio

import app.media.source.SetFavoriteLambda
import app.model.AudioTrack
import kotlinx.coroutines.CoroutineScope

// Loads the media items of a single track's uri and returns the result.
class UriBatchLoader(
  private val cacheStore: CacheStore,
  private val track: AudioTrack,
) : suspend (CoroutineScope) -> Any? {

  /**
   * The same uri is both queried and passed to the lambda; its isFavorite is the inverse of
   * track.isFavorite.
   */
  override suspend operator fun invoke(scope: CoroutineScope): Any? =
    cacheStore.dataSource.loadMediaItems(
      uris = arrayOf(track.uri),
      SetFavoriteLambda(track.uri, isFavorite = !track.isFavorite, null)
    )
}
