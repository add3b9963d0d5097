/*
 * Adds the authentication query parameters to every request through an OkHttp interceptor.
 * intercept rebuilds each request's url with the pairs that toParams computes again for that
 * request.
 */
package app.subsonic

import java.security.MessageDigest
import java.security.SecureRandom
import model.ProtocolVersion
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The query parameters that authenticate a Subsonic request: user, protocol version, client name
 * and format, then the password itself when [legacyAuth], else a fresh salt and the md5 token of
 * password and salt.
 */
public class AuthParams(
    private val version: ProtocolVersion,
    private val user: String,
    private val password: String,
    private val legacyAuth: Boolean,
) : Interceptor {
    public fun toParams(): List<Pair<String, String?>> {
        val common = listOf("u" to user, "v" to version.toString(), "c" to CLIENT, "f" to "json")
        if (legacyAuth) {
            return common + ("p" to password)
        }
        // 8 random bytes become 16 lowercase hex characters; %02x formats a negative byte as its
        // unsigned value, so -1 becomes ff.
        val salt = ByteArray(SALT_BYTES).also { random.nextBytes(it) }.toHex()
        // The token is the 32-character hex MD5 of the UTF-8 bytes of the password followed by the
        // salt hex.
        val token = MessageDigest.getInstance("MD5").digest((password + salt).toByteArray()).toHex()
        return common + listOf("t" to token, "s" to salt)
    }

    /**
     * Each call builds a new salt, so each request carries its own salt and token.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.newBuilder().apply {
            toParams().forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    private fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

    private companion object {
        const val CLIENT = "com.bluen1nja1.twelve"
        const val SALT_BYTES = 8
        val random = SecureRandom()
    }
}
