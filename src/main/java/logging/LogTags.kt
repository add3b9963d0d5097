/*
 * A compile-time constant is inlined where it is used, so its callers must be rebuilt when it
 * changes.
 */
package logging

/** The app's log tag. */
object LogTags {
    const val TAG = "Twelve"
}
