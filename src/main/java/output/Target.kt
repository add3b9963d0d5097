/*
 * A one-method interface whose single suspending write takes any value, null included.
 */
package output

/** What processing.process writes to. */
fun interface Target {
    suspend fun write(value: Any?)
}
