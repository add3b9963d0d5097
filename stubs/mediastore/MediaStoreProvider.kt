/*
 * Stand-in for Android's MediaStore provider (authority "media"), which only a device has: the
 * audio, albums, artists and genres tables of each volume, at content://media/<volume>/audio/...,
 * over an in-memory SQLite database seeded from mediastore.json beside this file. The volume
 * "external" holds every volume's rows. Inserting audio notifies the tables' observers.
 */
package mediastore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        SCHEMA.forEach(db::execSQL)
        val seed = javaClass.getResource("mediastore.json")!!.readText()
        Json.parseToJsonElement(seed).jsonObject.forEach { (table, rows) ->
            rows.jsonArray.forEach { row -> db.insertOrThrow("${table}_t", null, values(row.jsonObject)) }
        }
        return true
    }

    /** The table of content://media/<volume>/audio/<table>[/<id>], with its volume and id clauses. */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor {
        val (volume, _, table) = uri.pathSegments
        val id = uri.pathSegments.getOrNull(3)
        val clauses = listOfNotNull(
            selection?.takeIf { it.isNotBlank() }?.let { "($it)" },
            "volume_name = ?".takeIf { volume != EXTERNAL },
            "_id = ?".takeIf { id != null },
        )
        val args = selectionArgs.orEmpty().toList() + listOfNotNull(volume.takeIf { it != EXTERNAL }, id)
        return db.query(
            TABLES.getValue(table), projection, clauses.joinToString(" AND ").ifEmpty { null },
            args.toTypedArray(), null, null, sortOrder?.takeIf { it.isNotBlank() },
        )
    }

    /** Adds an audio to the volume of content://media/<volume>/audio/media. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val volume = uri.pathSegments[0]
        // The caller must give title, mime_type, album_id and artist_id itself, or the insert
        // throws; Android's MediaStore reads the title, album and artist from the file's own tags
        // and fills those ids itself.
        val id = db.insertOrThrow("audio_t", null, ContentValues(values).apply { put("volume_name", volume) })
        val resolver = context!!.contentResolver
        for (name in setOf(volume, EXTERNAL)) {
            TABLES.keys.forEach { resolver.notifyChange(Uri.parse("content://media/$name/audio/$it"), null) }
        }
        return Uri.parse("content://media/$volume/audio/media/$id")
    }

    /**
     * Gives null for every uri, where Android's MediaStore returns a MIME type for each audio uri
     * it serves.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * Always throws, where Android's MediaStore updates the matching rows the caller may write.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
        throw UnsupportedOperationException("The stand-in MediaStore is read-only but for inserts")

    /**
     * Always throws, where Android's MediaStore deletes the matching rows the caller may write,
     * along with their files.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) =
        throw UnsupportedOperationException("The stand-in MediaStore is read-only but for inserts")

    private fun values(row: Map<String, kotlinx.serialization.json.JsonElement>) =
        ContentValues().apply { row.forEach { (key, value) -> put(key, value.jsonPrimitive.content) } }

    private companion object {
        const val EXTERNAL = "external"
        val TABLES = mapOf("media" to "audio", "albums" to "albums", "artists" to "artists", "genres" to "genres")
        val SCHEMA = listOf(
            "CREATE TABLE artists_t (_id INTEGER PRIMARY KEY, artist TEXT NOT NULL)",
            "CREATE TABLE albums_t (_id INTEGER PRIMARY KEY, album TEXT NOT NULL, artist_id INTEGER NOT NULL)",
            "CREATE TABLE genres_t (_id INTEGER PRIMARY KEY, name TEXT)",
            """CREATE TABLE audio_t (_id INTEGER PRIMARY KEY, title TEXT NOT NULL, mime_type TEXT NOT NULL,
                album_id INTEGER NOT NULL, artist_id INTEGER NOT NULL, genre_id INTEGER, track INTEGER NOT NULL DEFAULT 0,
                year INTEGER NOT NULL DEFAULT 0, duration INTEGER NOT NULL DEFAULT 0, is_music INTEGER NOT NULL DEFAULT 0,
                is_podcast INTEGER NOT NULL DEFAULT 0, is_audiobook INTEGER NOT NULL DEFAULT 0,
                is_recording INTEGER NOT NULL DEFAULT 0, volume_name TEXT NOT NULL)""",
            """CREATE VIEW audio AS SELECT a.*, al.album, ar.artist, g.name AS genre FROM audio_t a
                JOIN albums_t al ON al._id = a.album_id JOIN artists_t ar ON ar._id = a.artist_id
                LEFT JOIN genres_t g ON g._id = a.genre_id""",
            """CREATE VIEW albums AS SELECT al._id, al.album, al.artist_id, ar.artist, MAX(a.year) AS maxyear,
                MIN(a.volume_name) AS volume_name FROM albums_t al JOIN artists_t ar ON ar._id = al.artist_id
                JOIN audio_t a ON a.album_id = al._id GROUP BY al._id""",
            """CREATE VIEW artists AS SELECT ar._id, ar.artist, MIN(a.volume_name) AS volume_name FROM artists_t ar
                JOIN audio_t a ON a.artist_id = ar._id GROUP BY ar._id""",
            """CREATE VIEW genres AS SELECT g._id, g.name, MIN(a.volume_name) AS volume_name FROM genres_t g
                JOIN audio_t a ON a.genre_id = g._id GROUP BY g._id""",
        )
    }
}
