/*
 * Builds URLs below the server URI and runs okhttp calls on the IO dispatcher. Successful JSON
 * bodies are decoded, while HTTP errors, I/O errors and bad bodies become Failure results that
 * ErrorMapper classifies.
 */
package transport

import android.net.Uri
import java.io.IOException
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import network.ErrorException
import okhttp3.OkHttpClient
import okhttp3.Request
import result.Failure
import result.LibrarySuccess
import result.Result

/** Sends requests below [serverUri] and decodes the JSON replies. */
class HttpTransport(private val baseClient: OkHttpClient, private val serverUri: Uri) {
    /** [serverUri] with one path segment per route and one query parameter per non-null value. */
    fun buildUrl(routes: List<String>, params: List<Pair<String, Any?>> = emptyList()): String =
        serverUri.buildUpon().apply {
            // Each route becomes its own segment, encoded by appendPath: routes a and b add /a/b
            // after the server path.
            routes.forEach { appendPath(it) }
            // Null values are left out entirely; other values are sent as their toString, so 50
            // becomes "50".
            params.forEach { (key, value) -> value?.let { appendQueryParameter(key, it.toString()) } }
        }.build().toString()

    /** [LibrarySuccess] with the body decoded as [type], or [Failure] with an [ErrorException]. */
    suspend fun <T : Any> send(request: Request, type: KClass<T>): Result = withContext(Dispatchers.IO) {
        try {
            // execute blocks, hence the IO dispatcher; use closes the response on every path out.
            baseClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // A non-2xx reply becomes a Failure with no cause, so the code alone decides
                    // its status: 401 gives INVALID_CREDENTIALS.
                    return@withContext Failure(ErrorException(response.code, null), null)
                }
                LibrarySuccess(json.decodeFromString(serializer(type.java), response.body!!.string()))
            }
        } catch (e: IOException) {
            // With no reply at all, the ErrorException has no code and the IOException as its
            // cause, which maps to IO.
            Failure(ErrorException(null, e), e)
        } catch (e: IllegalArgumentException) {
            // also a SerializationException: the body is not the expected JSON
            Failure(ErrorException(null, e), e)
        }
    }

    private companion object {
        /**
         * One Json for all transports; ignoreUnknownKeys lets replies carry keys the models do not
         * declare.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
