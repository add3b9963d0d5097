/*
 * A one-method interface whose single suspending read returns any value, null included.
 */
package input

/** What processing.process reads from. */
fun interface Source {
    suspend fun read(): Any?
}
