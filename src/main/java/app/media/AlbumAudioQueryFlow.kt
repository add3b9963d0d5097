/*
 * Selects one of several MediaStore or database flows by caseId and re-emits everything that flow
 * produces into the given collector. Because the class is itself a suspend function of
 * (FlowCollector, value), an instance can be passed wherever such a function is expected. Cases 0
 * to 4 cast the value to a list of ids, rows or URIs, and every other caseId expects a nullable
 * PlaylistQuery. The selection-based queries build one placeholder per item and pass the ids as
 * string arguments.
 */
package app.media

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import androidx.core.os.bundleOf
import app.content.queryFlow
import app.media.source.PlaylistQuery
import result.Failure
import result.LibrarySuccess
import result.ResultStatus
import app.model.PlaylistRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest

class AlbumAudioQueryFlow(
    private val provider: MediaStoreDataSource,
    private val caseId: Int
): suspend (FlowCollector<Any?>, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The casts to List types check only that the value is a List, so a list holding elements
        // of another type fails later, when those elements are read.
        when(caseId) {
            0 -> albumsByIds(
                collector,
                value as List<Number>
            )
            1 -> songFlagsFor(
                collector,
                value as List<PlaylistRow>
            )
            2 -> audioAlbumIds(
                collector,
                value as List<Uri>
            )
            3 -> audiosByAlbumIds(
                collector,
                value as List<Number>
            )
            4 -> audiosFlow(
                collector,
                value as List<Number>
            )
            else -> playlistWithAudios(
                collector,
                value as PlaylistQuery?
            )
        }
    }

    private suspend fun albumsByIds(
        flowCollector: FlowCollector<Any?>,
        ids: List<Number>
    ) {
        // Builds one placeholder per id. For example, ids [3, 7] give the selection "_id IN (?,
        // ?)" with the arguments ["3", "7"].
        val cursors = provider.contentResolver.queryFlow(
            provider.albumUri,
            MediaStoreDataSource.albumProjection,
            bundleOf(
                ContentResolver.QUERY_ARG_SQL_SELECTION to "_id IN (${List(ids.size) { "?" }.joinToString(", ")})",
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to ids.map(Number::toLong).map(Long::toString).toTypedArray()
            )
        )
        // The cursor flow goes through the data source's album mapping, and every result it emits
        // is forwarded.
        flowCollector.emitAll(provider.toAlbums(cursors))
    }

    private suspend fun songFlagsFor(
        flowCollector: FlowCollector<Any?>,
        audios: List<PlaylistRow>
    ) {
        // combine emits a new list whenever any track's flag changes, but only after each flag
        // flow has produced at least one value.
        flowCollector.emitAll(
            if (audios.isNotEmpty()) {
                // One flag flow per track, combined into a single list
                combine(
                    audios.map { track ->
                        provider.database.songFlagDao().observeFlag(track.mediaId).mapLatest { Pair(track, it) }
                    }
                ) { it.toList() }
            } else {
                // Empty input emits a single empty list instead of combining no flows.
                flowOf(emptyList())
            }
        )
    }

    private suspend fun audioAlbumIds(
        flowCollector: FlowCollector<Any?>,
        uris: List<Uri>
    ) {
        // Emits the raw query results for the album_id column only. Each id comes from the URI's
        // last segment, so a URI ending in /42 becomes the argument "42".
        flowCollector.emitAll(
            provider.contentResolver.queryFlow(
                provider.trackUri,
                arrayOf("album_id"),
                bundleOf(
                    ContentResolver.QUERY_ARG_SQL_SELECTION to "_id IN (${List(uris.size) { "?" }.joinToString(", ")})",
                    ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to uris.map(ContentUris::parseId).map(Long::toString).toTypedArray()
                )
            )
        )
    }

    private suspend fun audiosByAlbumIds(
        flowCollector: FlowCollector<Any?>,
        ids: List<Number>
    ) {
        // Matches on album_id rather than _id, so every track on each listed album is returned.
        val cursors = provider.contentResolver.queryFlow(
            provider.trackUri,
            MediaStoreDataSource.audioProjection,
            bundleOf(
                ContentResolver.QUERY_ARG_SQL_SELECTION to "album_id IN (${List(ids.size) { "?" }.joinToString(", ")})",
                ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS to ids.map(Number::toLong).map(Long::toString).toTypedArray()
            )
        )

        flowCollector.emitAll(provider.toTracks(cursors))
    }

    private suspend fun audiosFlow(
        flowCollector: FlowCollector<Any?>,
        ids: List<Number>
    ) {
        // Each list of audios is wrapped in LibrarySuccess, and mapLatest drops a pending wrap
        // when a newer list arrives.
        flowCollector.emitAll(
            provider.fetchAudios(ids).mapLatest { LibrarySuccess(it) }
        )
    }

    private suspend fun playlistWithAudios(
        flowCollector: FlowCollector<Any?>,
        query: PlaylistQuery?
    ) {
        flowCollector.emitAll(
            if(query != null) {
                // Built once, outside mapLatest, so every emission of audios is paired with the
                // same playlist item.
                val playlist = PlaylistItems.toPlaylistItem(query.entry)
                provider.fetchAudios(query.ids).mapLatest { audios ->
                    LibrarySuccess(
                        Pair(playlist, audios)
                    )
                }
            } else {
                // A null query emits exactly one NOT_FOUND failure with no throwable and then
                // completes.
                flowOf(
                    Failure(ResultStatus.NOT_FOUND, null)
                )
            }
        )
    }
}
