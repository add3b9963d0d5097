/*
 * Room data access for playlists, per-song flags and remote providers. The observe methods return
 * Flows that emit again whenever their table is written, while the suspend methods run once.
 * setItems, setFavorite and increasePlayCount each pair two statements in one transaction, so a
 * failure leaves the previous rows in place.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import androidx.room.Transaction
import app.db.PlaylistEntity
import app.db.PlaylistItemEntity
import app.entity.JellyfinProvider
import app.entity.SubsonicProvider
import kotlinx.coroutines.flow.Flow

@Dao
abstract class PlaylistDao {
    @Query("SELECT * FROM Playlist ORDER BY playlist_id")
    abstract fun observeAll(): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM Playlist WHERE playlist_id = :id")
    abstract fun observe(id: Long): Flow<PlaylistEntity?>

    /**
     * Items come back in position order, so the list matches the order that was given to setItems.
     */
    @Query("SELECT audio_id FROM PlaylistItem WHERE playlist_id = :id ORDER BY position")
    abstract fun observeItems(id: Long): Flow<List<Long>>

    @Query("SELECT audio_id FROM PlaylistItem WHERE playlist_id = :id ORDER BY position")
    abstract suspend fun getItems(id: Long): List<Long>

    @Insert
    abstract suspend fun insert(playlist: PlaylistEntity): Long

    @Query("UPDATE Playlist SET name = :name WHERE playlist_id = :id")
    abstract suspend fun rename(id: Long, name: String): Int

    /**
     * The cascading foreign key on PlaylistItemEntity removes the playlist's items together with
     * its row.
     */
    @Query("DELETE FROM Playlist WHERE playlist_id = :id")
    abstract suspend fun delete(id: Long): Int

    @Query("DELETE FROM PlaylistItem WHERE playlist_id = :id")
    protected abstract suspend fun deleteItems(id: Long)

    @Insert
    protected abstract suspend fun insertItems(items: List<PlaylistItemEntity>)

    /** Replaces the playlist's items by [audioIds], in that order. */
    @Transaction
    open suspend fun setItems(id: Long, audioIds: List<Long>) {
        // Deleting first frees every (playlist_id, position) key before the new rows take
        // positions 0 onward. For example, [7, 3, 7] becomes positions 0, 1 and 2, with the
        // repeated audio allowed, and an empty list leaves the playlist with no items.
        deleteItems(id)
        insertItems(audioIds.mapIndexed { position, audioId -> PlaylistItemEntity(id, position, audioId) })
    }
}

@Dao
abstract class SongFlagDao {
    /**
     * EXISTS yields false when the song has no row, so a song that was never flagged reads as not
     * a favourite.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM SongFlag WHERE song_id = :id AND favorite)")
    abstract fun observeFlag(id: Long): Flow<Boolean>

    @Query("SELECT song_id FROM SongFlag WHERE favorite ORDER BY song_id")
    abstract fun observeFavorites(): Flow<List<Long>>

    /**
     * Songs never played are left out, equal counts are ordered by the lower song_id, and at most
     * limit ids come back.
     */
    @Query("SELECT song_id FROM SongFlag WHERE play_count > 0 ORDER BY play_count DESC, song_id LIMIT :limit")
    abstract fun observeMostPlayed(limit: Int): Flow<List<Long>>

    /**
     * OR IGNORE keeps any existing row, so its favourite flag and play count are not reset.
     */
    @Query("INSERT OR IGNORE INTO SongFlag (song_id, favorite, play_count) VALUES (:id, 0, 0)")
    protected abstract suspend fun add(id: Long)

    @Query("UPDATE SongFlag SET favorite = :favorite WHERE song_id = :id")
    protected abstract suspend fun updateFavorite(id: Long, favorite: Boolean)

    @Query("UPDATE SongFlag SET play_count = play_count + 1 WHERE song_id = :id")
    protected abstract suspend fun updatePlayCount(id: Long)

    @Transaction
    open suspend fun setFavorite(id: Long, favorite: Boolean) {
        // The UPDATE that follows changes nothing on a missing row, so add creates the row first.
        // A first setFavorite(5, true) inserts (5, 0, 0) and then sets favourite.
        add(id)
        updateFavorite(id, favorite)
    }

    @Transaction
    open suspend fun increasePlayCount(id: Long) {
        // A first call for a song goes from no row to play_count 1.
        add(id)
        updatePlayCount(id)
    }
}

@Dao
interface ProviderDao {
    @Query("SELECT * FROM SubsonicProvider ORDER BY subsonic_provider_id")
    fun observeSubsonicProviders(): Flow<List<SubsonicProvider>>

    @Query("SELECT * FROM JellyfinProvider ORDER BY jellyfin_provider_id")
    fun observeJellyfinProviders(): Flow<List<JellyfinProvider>>

    @Insert
    suspend fun insert(provider: SubsonicProvider): Long

    @Insert
    suspend fun insert(provider: JellyfinProvider): Long

    @Query("SELECT * FROM SubsonicProvider WHERE subsonic_provider_id = :id")
    suspend fun getSubsonicProvider(id: Long): SubsonicProvider?

    @Update
    suspend fun update(provider: SubsonicProvider)

    @Query("SELECT * FROM JellyfinProvider WHERE jellyfin_provider_id = :id")
    suspend fun getJellyfinProvider(id: Long): JellyfinProvider?

    @Update
    suspend fun update(provider: JellyfinProvider)

    @Query("DELETE FROM JellyfinProvider WHERE jellyfin_provider_id = :id")
    suspend fun deleteJellyfinProvider(id: Long): Int

    /**
     * Unlike its neighbours this method is not suspend, so it blocks the calling thread. Room by
     * default throws when such a call runs on the main thread.
     */
    @Query("UPDATE JellyfinProvider SET token = :token WHERE jellyfin_provider_id = :id")
    fun updateJellyfinToken(id: Long, token: String): Int

    @Query("DELETE FROM SubsonicProvider WHERE subsonic_provider_id = :id")
    suspend fun deleteSubsonicProvider(id: Long): Int
}
