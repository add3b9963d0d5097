/*
 * A server-backed source exposes a client whose suspend call returns the server's info wrapped in
 * a LibraryResult.
 */
package app.providers

import app.api.models.ServerInfo
import result.LibraryResult

/** A data source on a server, whose [client] can tell about that server. */
interface RemoteProvider {
    val client: Client

    interface Client {
        suspend fun getServerInfo(): LibraryResult<ServerInfo>
    }
}
