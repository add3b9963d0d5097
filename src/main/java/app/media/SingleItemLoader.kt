/*
 * Loads one album, artist or lyrics entry from the remote API, using the URI's last path segment
 * as the id, and converts the response into app models. Each loader returns LibrarySuccess with
 * the mapped value, or rebuilds a Failure with the same status and throwable. The album and artist
 * loaders rebuild an entity from the response fields, map it, and pair it with the mapped songs or
 * albums. The lyrics loader uses only the first lyrics entry and reports NOT_FOUND when there is
 * none.
 */
package app.media

import android.net.Uri
import app.model.ArtistDiscography
import app.model.LyricsDocument
import app.remote.AlbumEntity
import app.remote.ArtistEntity
import result.Failure
import result.LibrarySuccess
import result.ResultStatus

class SingleItemLoader(
    private val mapper: SubsonicDataSource,
    private val uri: Uri
) {
    /**
     * lastPathSegment!! throws if the URI has no path segments. On success, the result is a pair
     * of the mapped album and its mapped songs.
     */
    suspend fun loadAlbum() = when(val album = mapper.api.getAlbum(uri.lastPathSegment!!)) {
        is LibrarySuccess -> LibrarySuccess(
            Pair(
                mapper.toAlbum(
                    with(album.value) {
                        // The arguments are positional, so their order must match AlbumEntity's
                        // parameters. Two same-typed fields swapped here would still compile and
                        // silently map to the wrong properties.
                        AlbumEntity(
                            id,
                            title,
                            artistName,
                            artistId,
                            artworkUrl,
                            trackCount,
                            discCount,
                            duration,
                            releaseDate,
                            dateAdded,
                            year,
                            genre,
                            dateModified,
                            rating,
                            genres,
                            copyright,
                            artists,
                            composers,
                            label,
                            styles,
                            moods,
                            description,
                            artwork,
                            thumbnail,
                            explicit,
                            producers,
                            upc,
                            playCount,
                            popularity,
                            version,
                            compilation,
                            favorite,
                            sortTitle,
                            sortArtist,
                            albumType,
                            position,
                            sourceId
                        )
                    }
                ),
                album.value.songs.map(mapper::toSong)
            )
        )
        is Failure -> Failure(
            album.status,
            album.throwable
        )
    }

    /**
     * On success, the result pairs the mapped artist with a discography built from the response's
     * albums, and the discography's second list is always empty.
     */
    suspend fun loadArtist() = when(val artist = mapper.api.getArtist(uri.lastPathSegment!!)) {
        is LibrarySuccess -> LibrarySuccess(
            Pair(
                mapper.toArtist(
                    with(artist.value) {
                        // Like the album entity, this constructor takes positional arguments, so
                        // their order has to match ArtistEntity's parameters.
                        ArtistEntity(
                            id,
                            name,
                            sortName,
                            imageUri,
                            albumCount,
                            dateAdded,
                            genre
                        )
                    }
                ),
                ArtistDiscography(
                    artist.value.albums.map(mapper::toAlbum),
                    emptyList()
                )
            )
        )
        is Failure -> Failure(
            artist.status,
            artist.throwable
        )
    }

    /**
     * This first step can produce LibrarySuccess(null) when the response holds no lyrics entries,
     * and the following let resolves that case.
     */
    suspend fun loadLyrics() = when(val value = mapper.api.getLyricsBySongId(uri.lastPathSegment!!)) {
        is LibrarySuccess -> LibrarySuccess(
            with(value.value.lyrics.firstOrNull()) {
                // Only the first entry is used, and any later entries are ignored.
                this?.let {
                    // Each timed line is shifted by the entry offset, which brings it sooner. For
                    // example, time 1000 with offset 250 becomes 750, and untimed lines stay null.
                    val offset = it.offset ?: 0L

                    LyricsDocument.Builder(0, false).apply {
                        // Lines are added in the order the API returns them.
                        for (record in it.lines) {
                            add(
                                record.text,
                                record.time?.minus(offset)
                            )
                        }
                    }.build()
                }
            }
        )
        is Failure -> Failure(
            value.status,
            value.throwable
        )
    }.let {
        // A success carrying a null document becomes a NOT_FOUND failure, so callers only ever
        // receive a non-null lyrics document.
        when(it) {
            is LibrarySuccess -> it.value?.let { document -> LibrarySuccess(document) }
                ?: Failure(ResultStatus.NOT_FOUND, null)
            is Failure -> Failure(
                it.status,
                it.throwable
            )
        }
    }
}
