/*
 * Two Room tables of remote server accounts, each with its own generated id column. Their DAO
 * reads and writes whole rows. The Jellyfin token is the one nullable column and the only one with
 * its own update query.
 */
package app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SubsonicProvider")
class SubsonicProvider(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "subsonic_provider_id") @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val url: String,
    @JvmField val username: String,
    @JvmField val password: String,
    @ColumnInfo(name = "use_legacy_authentication") @JvmField val useLegacyAuthentication: Boolean,
)

@Entity(tableName = "JellyfinProvider")
class JellyfinProvider(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "jellyfin_provider_id") @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val url: String,
    @JvmField val username: String,
    @JvmField val password: String,
    @ColumnInfo(name = "device_identifier") @JvmField val deviceIdentifier: String,
    @JvmField val token: String?,
)
