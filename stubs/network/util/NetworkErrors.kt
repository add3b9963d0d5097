/* Stand-in for a network library's error reporter: it keeps the sources reported. */
package network.util

import network.ErrorSource

object NetworkErrors {
    val reported = mutableListOf<ErrorSource>()

    @JvmStatic
    fun report(source: ErrorSource) {
        reported += source
    }
}
