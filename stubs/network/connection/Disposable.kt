/* Stand-in for a network connection that DispatchFunction kind 1 disposes of. */
package network.connection

fun interface Disposable {
    fun dispose()
}
