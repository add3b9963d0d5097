package app.api.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a server tells about itself; a field it does not give is null. */
@Serializable
class ServerInfo(
    @SerialName("ServerName") val serverName: String? = null,
    @SerialName("Version") val version: String? = null,
    @SerialName("ProductName") val productName: String? = null,
    @SerialName("OperatingSystem") val operatingSystem: String? = null,
)
