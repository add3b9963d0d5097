package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The JSON envelope of every Subsonic reply: `{"subsonic-response": {...}}`. */
@Serializable
class SubsonicResponse(@SerialName("subsonic-response") val ok: ResponseBody)

/** The reply itself: its status, the error of a failed one, and the payload of the route asked. */
@Serializable
class ResponseBody(
    val status: ResponseStatus,
    val error: SubsonicError? = null,
    val playlist: Playlist? = null,
    val album: AlbumID3? = null,
    val albumList2: AlbumList2? = null,
    val artist: ArtistID3? = null,
    val artists: ArtistsID3? = null,
    val genres: Genres? = null,
    val license: License? = null,
    val lyricsList: LyricsList? = null,
    val playlists: Playlists? = null,
    val randomSongs: Songs? = null,
    val song: Child? = null,
    val songsByGenre: Songs? = null,
    val starred2: SearchResult? = null,
    val searchResult3: SearchResult? = null,
)

/** Declared in this order on purpose: the client reads ordinal 0 as ok and 1 as failed. */
@Serializable
enum class ResponseStatus {
    @SerialName("ok") OK,
    @SerialName("failed") FAILED,
}

@Serializable
class SubsonicError(
    @Serializable(with = ErrorCode.Serializer::class) val code: ErrorCode? = null,
    val message: String? = null,
)

/** A song, or any other entry of a directory or playlist. */
@Serializable
class Child(
    val id: String,
    val parent: String? = null,
    val title: String,
    val album: String? = null,
    val artist: String? = null,
    val track: Int? = null,
    val discNumber: Int? = null,
    val year: Int? = null,
    val genre: String? = null,
    val coverArt: String? = null,
    val duration: Int? = null,
    val contentType: String? = null,
    val suffix: String? = null,
    val albumId: String? = null,
    val artistId: String? = null,
    val starred: String? = null,
)

/** An album; the songs come only with getAlbum. */
@Serializable
class AlbumID3(
    val id: String,
    val name: String,
    val artist: String? = null,
    val artistId: String? = null,
    val coverArt: String? = null,
    val songCount: Int = 0,
    val duration: Int = 0,
    val created: String? = null,
    val year: Int? = null,
    val genre: String? = null,
    val starred: String? = null,
    val song: List<Child> = emptyList(),
)

/** An artist; the albums come only with getArtist. */
@Serializable
class ArtistID3(
    val id: String,
    val name: String,
    val albumCount: Int = 0,
    val coverArt: String? = null,
    val artistImageUrl: String? = null,
    val starred: String? = null,
    val album: List<AlbumID3> = emptyList(),
)

@Serializable
class AlbumList2(val album: List<AlbumID3> = emptyList())

@Serializable
class IndexID3(val name: String, val artist: List<ArtistID3> = emptyList())

@Serializable
class ArtistsID3(val index: List<IndexID3> = emptyList())

@Serializable
class Genre(val value: String, val songCount: Int = 0, val albumCount: Int = 0)

@Serializable
class Genres(val genre: List<Genre> = emptyList())

@Serializable
class License(val valid: Boolean)

/** One line of lyrics; [start] is in milliseconds, absent on unsynced lyrics. */
@Serializable
class Line(val start: Long? = null, val value: String)

@Serializable
class StructuredLyrics(
    val lang: String? = null,
    val synced: Boolean = false,
    val offset: Long? = null,
    val line: List<Line> = emptyList(),
)

@Serializable
class LyricsList(val structuredLyrics: List<StructuredLyrics> = emptyList())

/** A playlist; the entries come only with getPlaylist, createPlaylist and updatePlaylist. */
@Serializable
class Playlist(
    val id: String,
    val name: String,
    val songCount: Int = 0,
    val duration: Int = 0,
    val created: String? = null,
    val changed: String? = null,
    val owner: String? = null,
    val public: Boolean = false,
    val entry: List<Child> = emptyList(),
)

@Serializable
class Playlists(val playlist: List<Playlist> = emptyList())

@Serializable
class Songs(val song: List<Child> = emptyList())

/** The reply of search3 and of getStarred2. */
@Serializable
class SearchResult(
    val artist: List<ArtistID3> = emptyList(),
    val album: List<AlbumID3> = emptyList(),
    val song: List<Child> = emptyList(),
)
