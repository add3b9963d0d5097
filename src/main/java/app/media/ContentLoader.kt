/*
 * Loads detail data for the item whose UUID is the uri's last path segment. Variant 0 gives an
 * album with its tracks, 1 gives an artist with its albums, and any other value gives a genre with
 * its children. Each branch first fetches the item, then makes one child request, and converts raw
 * items through the resolver's to* methods. The result is always a Pair of the converted item and
 * its child data.
 */
package app.media

import app.model.ArtistDiscography
import result.Failure
import app.model.GenreContent
import result.LibrarySuccess
import result.LibraryResult
import model.ResultUtils
import remote.ItemKind
import android.net.Uri
import java.util.UUID

class ContentLoader(
    private val uri: Uri,
    private val resolver: JellyfinDataSource,
    private val variant: Int
) {
    // The item itself must load; a failed child request yields an empty list.
    suspend fun load(): LibraryResult<*> {
        // The !! throws if the uri has no path segment, and UUID.fromString throws
        // IllegalArgumentException for a non-UUID segment. Both happen before any request is made.
        val id = UUID.fromString(uri.lastPathSegment!!)
        return when (variant) {
            0 -> {
                // The return inside the when leaves load at once, so the child request is skipped
                // whenever getItem fails.
                val album = when (val response = resolver.api.getItem(id)) {
                    is LibrarySuccess -> resolver.toAlbum(response.data)
                    is Failure -> return Failure(response.status, response.cause)
                }
                // The tracks are rewrapped as a LibraryResult only so valueOrNull can unwrap them.
                // When it gives null, the elvis substitutes an empty list, so the album still
                // loads.
                val tracks = ResultUtils.valueOrNull(
                    when (val response = resolver.api.getAlbumTracks(id)) {
                        is LibrarySuccess -> LibrarySuccess(response.data.items.map { item -> resolver.toTrack(item) })
                        is Failure -> Failure(response.status, response.cause)
                    }
                ) ?: emptyList()
                LibrarySuccess(Pair(album, tracks))
            }

            1 -> {
                // All three variants fetch the item itself through getItem, whatever kind it
                // is.
                val artist = when (val response = resolver.api.getItem(id)) {
                    is LibrarySuccess -> resolver.toArtistDetail(response.data)
                    is Failure -> return Failure(response.status, response.cause)
                }
                // This step works like the track step: converted albums on success, and an empty
                // list when valueOrNull gives null.
                val albums = ResultUtils.valueOrNull(
                    when (val response = resolver.api.getArtistAlbums(id)) {
                        is LibrarySuccess -> LibrarySuccess(response.data.items.map { item -> resolver.toAlbum(item) })
                        is Failure -> Failure(response.status, response.cause)
                    }
                ) ?: emptyList()
                // The second list of ArtistDiscography is always empty here.
                LibrarySuccess(Pair(artist, ArtistDiscography(albums, emptyList())))
            }

            else -> {
                val item = when (val response = resolver.api.getItem(id)) {
                    is LibrarySuccess -> response.data
                    is Failure -> return Failure(response.status, response.cause)
                }
                // Genre children are kept as raw items because they must be split by type before
                // conversion.
                val children = ResultUtils.valueOrNull(
                    when (val response = resolver.api.getGenreItems(id)) {
                        is LibrarySuccess -> LibrarySuccess(response.data.items)
                        is Failure -> Failure(response.status, response.cause)
                    }
                ) ?: emptyList()
                val genre = resolver.toGenre(item)
                // Each child is routed by ItemKind into one of three lists, and a child of any
                // other kind is dropped. For example, children [album, audio, other] give one
                // album, no playlists and one track.
                val albums = children.filter { child -> child.type == ItemKind.MUSIC_ALBUM }
                    .map { child -> resolver.toAlbum(child) }
                val playlists = children.filter { child -> child.type == ItemKind.PLAYLIST }
                    .map { child -> resolver.toPlaylist(child) }
                val tracks = children.filter { child -> child.type == ItemKind.AUDIO }
                    .map { child -> resolver.toTrack(child) }
                // Because filter keeps order, each list keeps the relative order that
                // getGenreItems returned.
                LibrarySuccess(Pair(genre, GenreContent(albums, playlists, tracks)))
            }
        }
    }
}
