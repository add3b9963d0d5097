/*
 * Declares the Room database of playlists, their items, song flags and the two server provider
 * kinds, with a DAO getter for each group.
 */
package com.bluen1nja1.twelve.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dao.PlaylistDao
import app.dao.ProviderDao
import app.dao.SongFlagDao
import app.db.PlaylistEntity
import app.db.PlaylistItemEntity
import app.db.SongFlagEntity
import app.entity.JellyfinProvider
import app.entity.SubsonicProvider

/**
 * With exportSchema false, no schema file is written; any change to an entity needs the version
 * raised from 1.
 */
@Database(
    entities = [
        PlaylistEntity::class,
        PlaylistItemEntity::class,
        SongFlagEntity::class,
        SubsonicProvider::class,
        JellyfinProvider::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class TwelveDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao

    abstract fun songFlagDao(): SongFlagDao

    abstract fun providerDao(): ProviderDao
}
