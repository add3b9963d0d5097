/*
 * Parses the last path segment of a content URI as a UUID, then fetches either that item as a
 * track (kind 0) or its lyrics (any other kind), returning a success or failure result typed as
 * Any.
 */
package app.media

import result.Failure
import result.LibrarySuccess
import result.ResultStatus
import app.model.LyricsDocument
import android.net.Uri
import java.util.UUID

class TrackByUriLoader(
    private val contentUri: Uri,
    private val repository: JellyfinDataSource,
    private val kind: Int,
) {
    suspend operator fun invoke(): Any {
        // Throws if the URI has no path segment, and UUID.fromString throws on a segment that is
        // not a UUID.
        val idRaw = contentUri.lastPathSegment!!
        val id = UUID.fromString(idRaw)
        val client = repository.api
        return when (kind) {
            0 ->
                client.getItem(id).let {
                    when (it) {
                        is LibrarySuccess -> LibrarySuccess(repository.toTrack(it.value))
                        is Failure -> Failure(it.status, it.cause)
                    }
                }

            else ->
                client.getLyrics(id).let {
                    when (it) {
                        is LibrarySuccess -> {
                            // Each line's start is integer-divided by 10,000, so 25,000,000
                            // becomes 2,500.
                            val result =
                                it.value.lines?.let { lyrics ->
                                    LyricsDocument.Builder(0, false)
                                        .apply { lyrics.forEach { l -> add(l.text, (l.start / 10_000)) } }
                                        .build()
                                }
                            // A null lines field becomes NOT_FOUND; an empty list still yields a
                            // success.
                            if (result != null) LibrarySuccess(result) else Failure(ResultStatus.NOT_FOUND, null)
                        }

                        is Failure -> Failure(it.status, it.cause)
                    }
                }
        }
    }
}
