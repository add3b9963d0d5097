/*
 * Room tables behind the playlist and song-flag DAOs. Items are keyed by playlist and position, so
 * each slot holds one audio while the same audio may fill several slots, and deleting a playlist
 * deletes its items.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 counts as unset, so inserting PlaylistEntity(0, name) gets a new
 * id back from insert.
 */
@Entity(tableName = "Playlist")
class PlaylistEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "playlist_id") @JvmField val id: Long,
    @JvmField val name: String,
)

/** The audio at [position] of a playlist. */
@Entity(
    tableName = "PlaylistItem",
    primaryKeys = ["playlist_id", "position"],
    foreignKeys = [ForeignKey(
        entity = PlaylistEntity::class,
        parentColumns = ["playlist_id"],
        childColumns = ["playlist_id"],
        onDelete = ForeignKey.CASCADE,
    )],
)
class PlaylistItemEntity(
    @ColumnInfo(name = "playlist_id") val playlistId: Long,
    val position: Int,
    @ColumnInfo(name = "audio_id") val audioId: Long,
)

/** What the app keeps of a local audio: whether it is a favourite and how often it was played. */
@Entity(tableName = "SongFlag")
class SongFlagEntity(
    @PrimaryKey @ColumnInfo(name = "song_id") val songId: Long,
    val favorite: Boolean,
    @ColumnInfo(name = "play_count") val playCount: Int,
)
