/*
 * Serializable records for albums, artists, genres and playlists as a JSON list gives them.
 * SerialName maps the wire keys name, created, value and entry onto these properties. Every field
 * after the ids has a default, so an object that lacks those keys still decodes, and a playlist
 * with no entry array gets an empty list.
 */
package app.library

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.Child

/** A Subsonic album as the lists give it. */
@Serializable
class Album(
    @JvmField val id: String,
    @SerialName("name") @JvmField val title: String,
    @JvmField val artist: String? = null,
    @JvmField val artistId: String? = null,
    @JvmField val coverArt: String? = null,
    @SerialName("created") @JvmField val date: String? = null,
    @JvmField val year: Int? = null,
)

@Serializable
class Artist(@JvmField val id: String, @JvmField val name: String, @JvmField val coverArt: String? = null)

/**
 * The genre's one field is read from the key value.
 */
@Serializable
class Genre(@SerialName("value") @JvmField val name: String)

/** A Subsonic playlist; its entries come only with getPlaylist and createPlaylist. */
@Serializable
class Playlist(
    @JvmField val id: String,
    @JvmField val name: String,
    @SerialName("created") @JvmField val defaultSortKey: String? = null,
    @SerialName("entry") val entries: List<Child> = emptyList(),
)
