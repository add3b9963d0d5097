/*
 * Results of library and server calls: one generic success, one failure carrying a ResultStatus
 * and its throwables, and the list of statuses.
 */
package result

import mapping.ErrorMapper
import network.ErrorException

/**
 * The outcome of a library or server call: [LibrarySuccess] with its value, or [Failure] with the
 * reason. Callers that know the value's type use [LibraryResult]; the others name this one
 * without a type argument and unwrap with `is` checks.
 */
sealed interface Result

sealed interface LibraryResult<out T> : Result

open class LibrarySuccess<out T>(@JvmField val data: T) : LibraryResult<T> {
    /**
     * value is another name for data.
     */
    val value: T get() = data
}

/**
 * [status] says what went wrong, [details] is the underlying throwable, if any. [error] is the
 * transport's [ErrorException] when the failure came from the transport, else the details.
 */
class Failure @JvmOverloads constructor(
    @JvmField val status: ResultStatus,
    @JvmField val details: Throwable? = null,
    val error: Throwable? = details,
) : LibraryResult<Nothing> {
    /**
     * From a transport error, ErrorMapper gives the status, error keeps the ErrorException and
     * details keeps the cause, so an HTTP 404 with no cause gives NOT_FOUND.
     */
    constructor(error: ErrorException, cause: Throwable?) :
        this(ErrorMapper.toResultStatus(error), cause, error)

    /**
     * cause and throwable both just return details.
     */
    val cause: Throwable? get() = details
    val throwable: Throwable? get() = details
}

enum class ResultStatus {
    IO,
    INVALID_CREDENTIALS,
    NOT_FOUND,
    NOT_IMPLEMENTED,
    INVALID_RESPONSE,
}
