package network

/**
 * A transport error: [httpCode] is the HTTP status of a non-2xx reply, null when the request failed
 * before a reply ([cause] is then the I/O error) or when the reply body could not be decoded.
 */
class ErrorException(val httpCode: Int?, cause: Throwable?) :
    Exception(httpCode?.let { "HTTP $it" } ?: cause?.message, cause)
