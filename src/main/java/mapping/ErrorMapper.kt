/*
 * Maps a transport ErrorException to a ResultStatus: 401 and 403 become INVALID_CREDENTIALS, 404
 * becomes NOT_FOUND, and any other HTTP code, such as 500, becomes IO.
 */
package mapping

import java.io.IOException
import network.ErrorException
import result.ResultStatus

object ErrorMapper {
    fun toResultStatus(e: ErrorException): ResultStatus =
        when (e.httpCode) {
            401, 403 -> ResultStatus.INVALID_CREDENTIALS
            404 -> ResultStatus.NOT_FOUND
            // Without an HTTP code only the cause decides, and a null cause also ends in IO.
            null -> when (e.cause) {
                is IOException -> ResultStatus.IO
                // a SerializationException too: the reply is not the expected JSON
                is IllegalArgumentException -> ResultStatus.INVALID_RESPONSE
                else -> ResultStatus.IO
            }
            else -> ResultStatus.IO
        }
}
