package app.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import result.Failure
import result.LibrarySuccess

/** The first emission's value, which must be a success. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Flow<*>.value(): T = (first() as LibrarySuccess<*>).value as T

/** The first emission's status, which must be a failure. */
suspend fun Flow<*>.status() = (first() as Failure).status

/** The open flow's value once [done] holds of it: a change made on the server shows without opening the flow again. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> StateFlow<*>.shows(done: (T) -> Boolean): T =
    (withTimeout(5_000) { first { it is LibrarySuccess<*> && done(it.value as T) } } as LibrarySuccess<*>).value as T
