/*
 * Small shared models: a typed way to unwrap results, a timed lyric line, and the description of
 * one data source setting.
 */
package model

import result.LibraryResult
import result.LibrarySuccess

object ResultUtils {
    /** The value of a success, null for a failure. */
    fun <T> valueOrNull(result: LibraryResult<T>): T? = (result as? LibrarySuccess<T>)?.data
}

/** A line of lyrics and the millisecond it starts at, when known. */
class LyricLine(@JvmField val text: String, @JvmField val time: Long?)

/**
 * A data source's setting, stored under [key] in its arguments: a String or a Boolean ([type]),
 * named by the string resource [titleRes]; a [secret] one is typed hidden.
 */
class ListEntry(
    @JvmField val key: String,
    @JvmField val type: kotlin.reflect.KClass<*> = String::class,
    @JvmField val titleRes: Int = 0,
    @JvmField val defaultValue: Any? = null,
    @JvmField val secret: Boolean = false,
)
