/*
 * Turns each library operation on a Jellyfin server into one HTTP request and returns a
 * LibraryResult. Public methods build a path and query, then go through get and items, which
 * decode the reply, or straight to send for writes. send reads the stored token on the IO
 * dispatcher and calls exchange, which signs in when needed, builds the URL and the Authorization
 * header, and runs execute. A refused stored token makes exchange call send once more with retry
 * off, so the second try signs in afresh and is never retried again.
 */
package app.jellyfin

import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import network.ErrorException
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import result.Failure
import result.LibraryResult
import result.LibrarySuccess
import result.ResultStatus
import search.SortingStrategy
import app.api.models.ServerInfo
import app.providers.RemoteProvider
import search.SortingRule

/**
 * A Jellyfin server's API. It signs in with the user's name and password when [tokenGetter] has
 * no token, hands the new token to [tokenSetter], and signs in again once when the server refuses
 * a stored token. Every call answers a result instead of throwing.
 */
class JellyfinClient(
    serverUrl: String,
    private val username: String,
    private val password: String,
    private val clientName: String,
    private val deviceName: String,
    private val deviceIdentifier: String,
    private val tokenGetter: () -> String?,
    private val tokenSetter: (String) -> Unit,
    cache: Cache,
) : RemoteProvider.Client {
    /**
     * One OkHttp client per instance, reused for every call and backed by the given cache.
     */
    private val http = OkHttpClient.Builder().cache(cache).build()
    /**
     * The URL is parsed once; an invalid serverUrl makes toHttpUrl throw, so construction fails.
     */
    private val base = serverUrl.toHttpUrl()

    override suspend fun getServerInfo() = get(ServerInfo.serializer(), "System/Info/Public")

    suspend fun getItem(id: UUID) = get(Item.serializer(), "Items/${hex(id)}")

    /**
     * The album is passed as parentId without recursive, unlike the artist and genre queries.
     */
    suspend fun getAlbumTracks(id: UUID) = items("Items", "parentId" to hex(id), "includeItemTypes" to "Audio")

    suspend fun getArtistAlbums(id: UUID) =
        items("Items", "artistIds" to hex(id), "includeItemTypes" to "MusicAlbum", "recursive" to true)

    suspend fun getGenreItems(id: UUID) =
        items("Items", "genreIds" to hex(id), "includeItemTypes" to "MusicAlbum,Playlist,Audio", "recursive" to true)

    /**
     * The sort pairs are spread after the fixed filters.
     */
    suspend fun queryTracks(query: SortingRule) = items("Items", "includeItemTypes" to "Audio", "recursive" to true, *sort(query))

    suspend fun queryAlbums(query: SortingRule) =
        items("Items", "includeItemTypes" to "MusicAlbum", "recursive" to true, *sort(query))

    suspend fun queryPlaylists(query: SortingRule) =
        items("Items", "includeItemTypes" to "Playlist", "recursive" to true, *sort(query))

    suspend fun queryArtists(query: SortingRule) = items("Artists", *sort(query))

    suspend fun queryGenres(query: SortingRule) = items("MusicGenres", *sort(query))

    suspend fun search(term: String) =
        items("Items", "searchTerm" to term, "includeItemTypes" to "Audio,MusicAlbum,MusicArtist", "recursive" to true)

    /**
     * Boolean values reach the query as their text, true.
     */
    suspend fun getFavorites() = items("Items", "includeItemTypes" to "Audio", "isFavorite" to true, "recursive" to true)

    /** The playlist's songs in order, each with its entry's id. */
    suspend fun getPlaylistItems(id: UUID) = items("Playlists/${hex(id)}/Items")

    suspend fun getPlaylistItemIds(id: UUID) = get(PlaylistIds.serializer(), "Playlists/${hex(id)}")

    suspend fun getLyrics(id: UUID) = get(Lyrics.serializer(), "Audio/${hex(id)}/Lyrics")

    /**
     * A new playlist starts with an empty Ids array, and the Id in the reply is decoded into
     * Created.
     */
    suspend fun createPlaylist(name: String): LibraryResult<Created> = decode(
        Created.serializer(),
        send("POST", "Playlists", body = buildJsonObject {
            put("Name", name)
            putJsonArray("Ids") {}
            put("MediaType", "Audio")
        }),
    )

    /**
     * Returns the raw reply body rather than a decoded model.
     */
    suspend fun renamePlaylist(id: UUID, name: String) =
        send("POST", "Playlists/${hex(id)}", body = buildJsonObject { put("Name", name) })

    suspend fun deleteItem(id: UUID) = send("DELETE", "Items/${hex(id)}")

    /**
     * The ids go in the query, not the body, so exchange sends an empty body with this POST.
     */
    suspend fun addToPlaylist(id: UUID, itemId: UUID) = send("POST", "Playlists/${hex(id)}/Items", listOf("ids" to hex(itemId)))

    /**
     * Entries are removed by the entry id string that getPlaylistItems lists, not by the track's
     * id.
     */
    suspend fun removeFromPlaylist(id: UUID, entryId: String) =
        send("DELETE", "Playlists/${hex(id)}/Items", listOf("entryIds" to entryId))

    suspend fun movePlaylistItem(id: UUID, entryId: String, index: Int) =
        send("POST", "Playlists/${hex(id)}/Items/$entryId/Move/$index")

    /**
     * POST marks the item as a favourite and DELETE unmarks it, both on the same path.
     */
    suspend fun setFavorite(id: UUID, favorite: Boolean) = send(if (favorite) "POST" else "DELETE", "UserFavoriteItems/${hex(id)}")

    /**
     * The same dashless form that IdSerializer writes.
     */
    private fun hex(id: UUID) = id.toString().replace("-", "")

    /** Jellyfin's sort fields for the rule; the second pair is the order. */
    private fun sort(query: SortingRule): Array<Pair<String, Any?>> = arrayOf(
        "sortBy" to when (query.strategy) {
            SortingStrategy.ALBUM_ARTIST -> "AlbumArtist"
            SortingStrategy.YEAR -> "DateCreated"
            SortingStrategy.TYPE -> "ProductionYear"
            else -> "SortName"
        },
        "sortOrder" to if (query.descending) "Descending" else "Ascending",
    )

    private suspend fun items(path: String, vararg query: Pair<String, Any?>) = get(ItemList.serializer(), path, *query)

    /**
     * GETs the path with its query and decodes the body.
     */
    private suspend fun <T> get(deserializer: DeserializationStrategy<T>, path: String, vararg query: Pair<String, Any?>) =
        decode(deserializer, send("GET", path, query.toList()))

    private fun <T> decode(deserializer: DeserializationStrategy<T>, reply: LibraryResult<String>): LibraryResult<T> =
        when (reply) {
            is LibrarySuccess -> try {
                // SerializationException is an IllegalArgumentException, so malformed JSON, a
                // missing required field or a bad id all become a Failure with no status code.
                LibrarySuccess(json.decodeFromString(deserializer, reply.data))
            } catch (e: IllegalArgumentException) {
                Failure(ErrorException(null, e), e)
            }
            is Failure -> reply
        }

    /**
     * The reply's body; signs in first when there is no token, and again when it is refused. The
     * token is read and kept off the caller's thread, as the stored token may be.
     */
    private suspend fun send(
        method: String,
        path: String,
        query: List<Pair<String, Any?>> = emptyList(),
        body: JsonElement? = null,
        retry: Boolean = true,
    ): LibraryResult<String> = withContext(Dispatchers.IO) { exchange(method, path, query, body, if (retry) tokenGetter() else null) }

    private suspend fun exchange(
        method: String,
        path: String,
        query: List<Pair<String, Any?>>,
        body: JsonElement?,
        token: String?,
    ): LibraryResult<String> {
        // A null token means signing in first; a failed sign-in is returned as the call's result,
        // without sending the request.
        val signedIn = token ?: when (val signIn = signIn()) {
            is LibrarySuccess -> signIn.data
            is Failure -> return signIn
        }
        // The path may hold several segments, such as Playlists/{id}/Items. Null query values are
        // left out, and the others are sent as their toString.
        val url = base.newBuilder().addPathSegments(path).apply {
            query.forEach { (key, value) -> value?.let { addQueryParameter(key, it.toString()) } }
        }.build()
        // A POST without a body gets an empty one because OkHttp rejects a POST with no body; GET
        // and DELETE send none.
        val reply = execute(
            Request.Builder().url(url).header("Authorization", authorization(signedIn))
                .method(method, (body?.toString() ?: "".takeIf { method == "POST" })?.toRequestBody(JSON)).build(),
        )
        // Only a call that used a stored token retries. send with retry off passes a null token,
        // so the second try signs in anew and this branch cannot fire again. A refused stored
        // token therefore leads to one sign-in, one tokenSetter call and one more request.
        return if (token != null && reply is Failure && reply.status == ResultStatus.INVALID_CREDENTIALS) {
            send(method, path, query, body, retry = false)
        } else {
            reply
        }
    }

    private suspend fun signIn(): LibraryResult<String> {
        // The sign-in request carries the Authorization header without a token and posts the
        // Username and Pw as JSON.
        val request = Request.Builder().url(base.newBuilder().addPathSegments("Users/AuthenticateByName").build())
            .header("Authorization", authorization(null))
            .post(buildJsonObject { put("Username", username); put("Pw", password) }.toString().toRequestBody(JSON))
            .build()
        // The new token is handed to tokenSetter before it is returned to exchange.
        return when (val reply = decode(Authentication.serializer(), execute(request))) {
            is LibrarySuccess -> LibrarySuccess(reply.data.accessToken.also(tokenSetter))
            is Failure -> reply
        }
    }

    /**
     * With the token abc, the header ends in , Version="1.0", Token="abc"; with no token, it ends
     * at Version.
     */
    private fun authorization(token: String?) =
        "MediaBrowser Client=\"$clientName\", Device=\"$deviceName\", DeviceId=\"$deviceIdentifier\", Version=\"1.0\"" +
            (token?.let { ", Token=\"$it\"" } ?: "")

    /**
     * Runs on the IO dispatcher because execute blocks; use closes the response.
     */
    private suspend fun execute(request: Request): LibraryResult<String> = withContext(Dispatchers.IO) {
        try {
            // A non-2xx reply becomes a Failure carrying its code, and a success with no body
            // gives an empty string.
            http.newCall(request).execute().use { response ->
                if (response.isSuccessful) LibrarySuccess(response.body?.string().orEmpty())
                else Failure(ErrorException(response.code, null), null)
            }
        } catch (e: IOException) {
            // Network errors become a Failure with no status code.
            Failure(ErrorException(null, e), e)
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * Unknown keys are skipped, so extra fields in replies do not fail decoding.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
