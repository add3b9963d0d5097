/*
 * Stand-in for androidx.core's bundleOf (core-ktx): androidx.core is replaced as a whole, since
 * its resources need a newer resource compiler than Debian's aapt. Only the value types the app
 * puts in a Bundle are handled.
 */
@file:JvmName("BundleKt")

package androidx.core.os

import android.os.Bundle

fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = Bundle(pairs.size).apply {
    for ((key, value) in pairs) {
        // Types core-ktx stores, such as Double, Parcelable or Serializable, throw here instead.
        when (value) {
            null -> putString(key, null)
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Array<*> -> putStringArray(key, value.map { it as String }.toTypedArray())
            else -> throw IllegalArgumentException("Unsupported type ${value.javaClass.name} for \"$key\"")
        }
    }
}
