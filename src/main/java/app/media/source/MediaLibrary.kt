package app.media.source

import android.content.ContentResolver
import android.content.Context
import android.provider.MediaStore
import androidx.room.Room
import app.media.AlbumsRepository
import com.bluen1nja1.twelve.database.TwelveDatabase
import java.io.File
import okhttp3.Cache

/** The app's media library: the device's own media and the servers the user added. */
class MediaLibrary(@JvmField val context: Context) {
    @JvmField val contentResolver: ContentResolver = context.contentResolver

    @JvmField val database: TwelveDatabase =
        Room.databaseBuilder(context, TwelveDatabase::class.java, "twelve_database").build()

    /** The HTTP cache that every server's data source shares. */
    @JvmField val cache = Cache(File(context.cacheDir, "http"), 50L * 1024 * 1024)

    /** The device's media, all volumes together. */
    @JvmField val localDataSource = AlbumsRepository(contentResolver, MediaStore.VOLUME_EXTERNAL, database)
}
