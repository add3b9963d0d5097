/*
 * kotlinx.serialization models of Subsonic JSON replies. Decoding starts at SubsonicResponse,
 * whose ResponseBody holds the status, the error of a failed reply, and the payload fields, each
 * null unless the reply carries that key. Many properties rename wire keys with SerialName, as
 * when AlbumID3 reads name into title and song into songs. Fields the models do not interpret are
 * kept as raw JsonElement. List properties default to empty lists, so a missing key decodes as
 * none, and any key not declared here fails decoding unless the Json instance ignores unknown
 * keys.
 */
package model

import app.library.Album
import app.library.Artist
import app.library.Genre
import app.library.Playlist
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The JSON envelope of every Subsonic reply: `{"subsonic-response": {...}}`. */
@Serializable
class SubsonicResponse(@SerialName("subsonic-response") val body: ResponseBody)

/** The reply itself: its status, the error of a failed one, and the payload of the route asked. */
@Serializable
class ResponseBody(
    val status: ResponseStatus,
    val version: String? = null,
    val type: String? = null,
    val serverVersion: String? = null,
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
    /**
     * SerialName maps the lowercase wire strings; any other status string fails decoding.
     */
    @SerialName("ok") OK,
    @SerialName("failed") FAILED,
}

/**
 * Both fields default to null, so an error without a code or message still decodes, and an unknown
 * code also reads as null.
 */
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

/** An album with its songs, as getAlbum answers; the fields that the protocol lacks stay null. */
@Serializable
class AlbumID3(
    val id: String,
    @SerialName("name") val title: String,
    @SerialName("artist") val artistName: String? = null,
    val artistId: String? = null,
    @SerialName("coverArt") val artworkUrl: String? = null,
    @SerialName("songCount") val trackCount: Int = 0,
    val discCount: JsonElement? = null,
    val duration: Int = 0,
    val releaseDate: JsonElement? = null,
    @SerialName("created") val dateAdded: String? = null,
    val year: Int? = null,
    val genre: String? = null,
    @SerialName("played") val dateModified: String? = null,
    @SerialName("userRating") val rating: Int? = null,
    val genres: JsonElement? = null,
    val copyright: JsonElement? = null,
    val artists: JsonElement? = null,
    val composers: JsonElement? = null,
    @SerialName("recordLabels") val label: JsonElement? = null,
    val styles: JsonElement? = null,
    val moods: JsonElement? = null,
    val description: JsonElement? = null,
    val artwork: JsonElement? = null,
    val thumbnail: JsonElement? = null,
    @SerialName("explicitStatus") val explicit: String? = null,
    val producers: JsonElement? = null,
    @SerialName("musicBrainzId") val upc: String? = null,
    val playCount: Long? = null,
    val popularity: JsonElement? = null,
    val version: String? = null,
    @SerialName("isCompilation") val compilation: Boolean? = null,
    @SerialName("starred") val favorite: String? = null,
    @SerialName("sortName") val sortTitle: String? = null,
    @SerialName("displayArtist") val sortArtist: String? = null,
    @SerialName("releaseTypes") val albumType: JsonElement? = null,
    val position: JsonElement? = null,
    val sourceId: JsonElement? = null,
    @SerialName("song") val songs: List<Child> = emptyList(),
)

/** An artist with its albums, as getArtist answers. */
@Serializable
class ArtistID3(
    val id: String,
    val name: String,
    val sortName: String? = null,
    @SerialName("artistImageUrl") val imageUri: String? = null,
    val albumCount: Int = 0,
    val dateAdded: JsonElement? = null,
    val genre: JsonElement? = null,
    @SerialName("album") val albums: List<Album> = emptyList(),
)

/**
 * The wire key is the singular album, which holds an array; without it the list is empty.
 */
@Serializable
class AlbumList2(@SerialName("album") val albums: List<Album> = emptyList())

/**
 * One group of the getArtists reply: its name, and the artists listed under the singular key
 * artist.
 */
@Serializable
class IndexID3(val name: String, @SerialName("artist") val artists: List<Artist> = emptyList())

/**
 * The groups sit under the singular key index; a reply without that key gives no groups.
 */
@Serializable
class ArtistsID3(@SerialName("index") val indexes: List<IndexID3> = emptyList())

/**
 * The genres sit under the singular key genre, and the list is empty when the key is absent.
 */
@Serializable
class Genres(@SerialName("genre") val genres: List<Genre> = emptyList())

/**
 * valid has no default, so a license object that lacks it fails decoding.
 */
@Serializable
class License(val valid: Boolean)

/** One line of lyrics; [time] is in milliseconds, absent on unsynced lyrics. */
@Serializable
class Line(@SerialName("value") val text: String, @SerialName("start") val time: Long? = null)

/** [offset] in milliseconds: a positive one shows every line that much sooner. */
@Serializable
class StructuredLyrics(
    val lang: String? = null,
    val synced: Boolean = false,
    val offset: Long? = null,
    @SerialName("line") val lines: List<Line> = emptyList(),
)

/**
 * Each entry is one StructuredLyrics; with an offset of 200, a line whose start is 5000 is due at
 * 4800 ms.
 */
@Serializable
class LyricsList(@SerialName("structuredLyrics") val lyrics: List<StructuredLyrics> = emptyList())

/**
 * The playlists sit under the singular key playlist, and the list is empty when the key is absent.
 */
@Serializable
class Playlists(@SerialName("playlist") val items: List<Playlist> = emptyList())

/**
 * Used for both randomSongs and songsByGenre; the property name is itself the wire key song.
 */
@Serializable
class Songs(val song: List<Child> = emptyList())

/** The reply of search3 and of getStarred2. */
@Serializable
class SearchResult(
    val artist: List<Artist> = emptyList(),
    val album: List<Album> = emptyList(),
    val song: List<Child> = emptyList(),
)
