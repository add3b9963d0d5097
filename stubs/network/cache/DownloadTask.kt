/* Stand-in for a network cache's download, marked by DispatchFunction kind 10 when it fails. */
package network.cache

class DownloadTask {
    var hasErrors = false
}
