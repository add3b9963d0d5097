/*
 * Declares one suspending lookup of an album's tracks, with untyped arguments and result.
 */
package app.media

/** The owner of the loadAlbumTracks call that LoadAlbumTracksContinuation resumes. */
interface SearchSource {
    suspend fun loadAlbumTracks(album: Any?, query: Any?): Any?
}
