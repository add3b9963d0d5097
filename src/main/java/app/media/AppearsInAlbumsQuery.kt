/*
 * Loads the albums with the given ids, leaving out those credited to the artist in artistUri, and
 * forwards each list to a flow collector. artistFlow runs it through transformLatest over the
 * album ids of that artist's audios. Each new id list therefore cancels the running query and
 * starts another. The result is the albums the artist appears on under another artist's name.
 */
package app.media

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import androidx.core.os.bundleOf
import app.content.queryFlow
import app.model.Album
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Its type is a suspend function of a collector and an id list, which is what transformLatest
 * accepts.
 */
internal class AppearsInAlbumsQuery(
  private val repository: MediaStoreDataSource,
  private val artistUri: Uri
) : suspend (FlowCollector<List<Album>>, List<Long>) -> Unit {

  /**
   * One "?" is generated per id, so placeholders always equal the id arguments after the leading
   * album id, and values are bound as arguments rather than spliced into the SQL.
   */
  override suspend fun invoke(collector: FlowCollector<List<Album>>, ids: List<Long>) {
    // First argument is the id from the uri, followed by one placeholder argument per requested id
    val albums = repository.toAlbums(
      repository.contentResolver.queryFlow(
        repository.albumUri,
        MediaStoreDataSource.albumProjection,
        bundleOf(
          ContentResolver.QUERY_ARG_SQL_SELECTION to
            "(${MediaStore.Audio.AudioColumns.ARTIST_ID} != ?) AND (_id IN (${List(ids.size) { "?" }.joinToString(", ")}))",
          ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to arrayOf(
            ContentUris.parseId(artistUri).toString(),
            *ids.map(Long::toString).toTypedArray()
          )
        )
      )
    )
    // Forwards every list from the mapped flow and returns only once that flow completes.
    collector.emitAll(albums)
  }
}
