package app.media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import result.Failure
import result.LibrarySuccess

/** The first emission's value, which must be a success. */
@Suppress("UNCHECKED_CAST")
suspend fun <T> Flow<*>.value(): T = (first() as LibrarySuccess<*>).value as T

/** The first emission's status, which must be a failure. */
suspend fun Flow<*>.status() = (first() as Failure).status
