/*
 * Builds an okhttp Request; method throws when the body does not suit the method, such as a body
 * on GET.
 */
package request

import okhttp3.Request
import okhttp3.RequestBody

object RequestBuilder {
    fun build(url: String, method: String, body: RequestBody?): Request =
        Request.Builder().url(url).method(method, body).build()
}
