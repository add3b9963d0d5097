/*
 * Kotlinx-serialization models for Jellyfin JSON replies, keyed by the server's PascalCase field
 * names. Ids go through IdSerializer, which reads dashed or plain hex and writes plain hex.
 * Optional fields default to null or an empty list, so only required fields such as Id must be
 * present.
 */
package app.jellyfin

import java.util.UUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import remote.ItemKind

/** Jellyfin writes ids as 32 hex digits; they are read with or without dashes. */
object IdSerializer : KSerializer<UUID> {
    override val descriptor = PrimitiveSerialDescriptor("app.jellyfin.Id", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): UUID = parse(decoder.decodeString())

    /**
     * Writes the plain 32-digit form that the server also uses in paths.
     */
    override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString().replace("-", ""))

    /**
     * Strips the dashes, then puts them back in an 8-4-4-4-12 layout, so
     * 00112233445566778899aabbccddeeff becomes 00112233-4455-6677-8899-aabbccddeeff. With fewer
     * than 32 characters nothing matches, and UUID.fromString throws IllegalArgumentException.
     */
    fun parse(id: String): UUID =
        UUID.fromString(id.replace("-", "").replace(Regex("(.{8})(.{4})(.{4})(.{4})(.{12})"), "$1-$2-$3-$4-$5"))
}

@Serializable
class NameId(@SerialName("Name") val name: String? = null, @SerialName("Id") @Serializable(IdSerializer::class) val id: UUID)

@Serializable
class UserData(@SerialName("IsFavorite") val isFavorite: Boolean = false)

/** An item of any kind: audio, album, artist, genre or playlist. */
@Serializable
class Item(
    @SerialName("Id") @Serializable(IdSerializer::class) val id: UUID,
    @SerialName("Name") val name: String? = null,
    @SerialName("Type") val typeName: String? = null,
    @SerialName("Album") val album: String? = null,
    @SerialName("AlbumId") @Serializable(IdSerializer::class) val albumId: UUID? = null,
    @SerialName("AlbumArtist") val albumArtist: String? = null,
    @SerialName("AlbumArtists") val albumArtists: List<NameId> = emptyList(),
    @SerialName("ArtistItems") val artistItems: List<NameId> = emptyList(),
    @SerialName("IndexNumber") val indexNumber: Int? = null,
    @SerialName("ParentIndexNumber") val parentIndexNumber: Int? = null,
    @SerialName("ProductionYear") val productionYear: Int? = null,
    @SerialName("RunTimeTicks") val runTimeTicks: Long? = null,
    @SerialName("Container") val container: String? = null,
    @SerialName("GenreItems") val genreItems: List<NameId> = emptyList(),
    @SerialName("PlaylistItemId") val playlistItemId: String? = null,
    @SerialName("UserData") val userData: UserData? = null,
) {
    /**
     * Matches Type against each ItemKind's jsonName; a missing or unknown type gives null.
     */
    val type: ItemKind? get() = ItemKind.entries.firstOrNull { it.jsonName == typeName }
    /**
     * Null when UserData is absent, which is different from a false flag.
     */
    val favorite: Boolean? get() = userData?.isFavorite
}

@Serializable
class ItemList(@SerialName("Items") val items: List<Item> = emptyList())

/**
 * Each element of ItemIds is read through IdSerializer.
 */
@Serializable
class PlaylistIds(@SerialName("ItemIds") val ids: List<@Serializable(IdSerializer::class) UUID> = emptyList())

/** A line of lyrics; [start] in ticks of 100 ns, 0 when the lyrics are not timed. */
@Serializable
class LyricLine(@SerialName("Text") val text: String, @SerialName("Start") val start: Long = 0)

/**
 * The lines are null when the reply has no Lyrics field, unlike the empty-list defaults elsewhere.
 */
@Serializable
class Lyrics(@SerialName("Lyrics") val lines: List<LyricLine>? = null)

/**
 * AccessToken has no default, so a reply without it fails to decode.
 */
@Serializable
class Authentication(@SerialName("AccessToken") val accessToken: String)

@Serializable
class Created(@SerialName("Id") @Serializable(IdSerializer::class) val id: UUID)
