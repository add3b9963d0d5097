package result

import mapping.ErrorMapper
import network.ErrorException

/**
 * The outcome of a library or server call: [LibrarySuccess] with its value, or [Failure] with the
 * reason. Not generic, so callers name it without a type argument and unwrap with `is` checks.
 */
sealed interface Result

open class LibrarySuccess<out T>(val value: T) : Result

typealias Success = LibrarySuccess<Any?>

/**
 * [status] says what went wrong, [cause] is the underlying throwable, if any. [error] is the
 * transport's [ErrorException] when the failure came from the transport, else the cause.
 */
class Failure @JvmOverloads constructor(
    val status: ResultStatus,
    val cause: Throwable? = null,
    val error: Throwable? = cause,
) : Result {
    constructor(error: ErrorException, cause: Throwable?) :
        this(ErrorMapper.toResultStatus(error), cause, error)
}

enum class ResultStatus {
    IO,
    INVALID_CREDENTIALS,
    NOT_FOUND,
    NOT_IMPLEMENTED,
    INVALID_RESPONSE,
}
