/*
 * Memoises column indexes in a map for one cursor, so reading many rows by name costs one index
 * lookup per column.
 */
package app.model

import android.database.Cursor

/** Reads the current row of [cursor] by column name, looking each column's index up once. */
class ColumnIndexCache(private val cursor: Cursor) {
    private val indexes = mutableMapOf<String, Int>()

    /**
     * An unknown column throws IllegalArgumentException and getOrPut stores nothing, so the next
     * call looks it up again.
     */
    private fun index(column: String) = indexes.getOrPut(column) { cursor.getColumnIndexOrThrow(column) }

    fun getLong(column: String): Long = cursor.getLong(index(column))

    fun getInt(column: String): Int = cursor.getInt(index(column))

    /**
     * Any non-zero value is true, e.g. 2 or -1.
     */
    fun getBoolean(column: String): Boolean = getInt(column) != 0

    /**
     * A NULL cell throws here through the non-null return type; use getStringOrNull for nullable
     * columns.
     */
    fun getString(column: String): String = cursor.getString(index(column))

    fun getStringOrNull(column: String): String? = index(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }

    /** The value as the column holds it: null, a Long, a Double, a String or a ByteArray. */
    fun getValue(column: String): Any? = index(column).let {
        when (cursor.getType(it)) {
            Cursor.FIELD_TYPE_NULL -> null
            Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(it)
            Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(it)
            Cursor.FIELD_TYPE_STRING -> cursor.getString(it)
            else -> cursor.getBlob(it)
        }
    }
}
