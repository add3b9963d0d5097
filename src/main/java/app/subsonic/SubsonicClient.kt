/*
 * Wraps a Subsonic-style REST server behind suspend methods that each return a Result. The
 * constructor builds one AuthParams from the credentials and protocol version, installs it as an
 * OkHttp interceptor next to the given cache, and points an HttpTransport at the server's rest
 * path. Each endpoint method names a route and its query pairs, then passes a selector to the
 * private execute helper, which sends a GET, checks the response status and picks the payload out
 * of the body. Only getCoverArt skips the network and returns a URL instead.
 */
package app.subsonic

import android.net.Uri
import mapping.ErrorMapper
import model.ProtocolVersion
import model.ErrorCode
import model.SubsonicResponse
import network.ErrorException
import okhttp3.Cache
import okhttp3.OkHttpClient
import request.RequestBuilder
import result.Failure
import result.LibrarySuccess
import result.Result
import result.ResultStatus
import transport.HttpTransport

/**
 * The constructor values are used only to build credentials and transport; none is kept as a
 * property.
 */
public class SubsonicClient(
    serverUrl: String,
    username: String,
    password: String,
    legacyAuth: Boolean,
    cache: Cache
) {
    /**
     * Declared before transport because property initialisers run in order and the transport's
     * client builder reads this value. It is both the interceptor on every request sent through
     * transport and the source of query pairs for getCoverArt.
     */
    public val credentials: AuthParams =
        AuthParams(protocolVersion, username, password, legacyAuth)

    /**
     * Every route resolves under a rest segment appended to the server path, so a server URL
     * ending in /music gives a base ending in /music/rest.
     */
    public val transport: HttpTransport = HttpTransport(
        baseClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(credentials)
            .build(),
        serverUri = Uri.parse(serverUrl)
            .buildUpon()
            .appendPath("rest")
            .build(),
    )

    public suspend fun createPlaylist(name: String, songIds: List<String>): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("createPlaylist"),
            params = buildList {
                add("playlistId" to null)
                add("name" to name)
                // Each song becomes its own pair under the same key, so ids a and b give songId=a
                // and songId=b; an empty list adds no songId pairs.
                addAll(songIds.map { "songId" to it })
            },
        ) {
            body.playlist
        }

    public suspend fun deletePlaylist(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("deletePlaylist"),
            params = listOf("id" to id)
        ) {
            // Unit is returned instead of a body field so the non-null check in execute passes and
            // an ok status becomes LibrarySuccess(Unit).
            Unit
        }

    public suspend fun getAlbum(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getAlbum"),
            params = listOf("id" to id),
        ) {
            body.album
        }

    /**
     * Only type, size and genre come from the caller, and size and genre may be null; offset, year
     * range and folder are always null.
     */
    public suspend fun getAlbumList2(type: String, size: Int?, genre: String? = null): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getAlbumList2"),
            params = listOf(
                "type" to type,
                "size" to size,
                "offset" to null,
                "fromYear" to null,
                "toYear" to null,
                "genre" to genre,
                "musicFolderId" to null,
            ),
        ) {
            body.albumList2
        }

    public suspend fun getArtist(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getArtist"),
            params = listOf("id" to id),
        ) {
            body.artist
        }

    public suspend fun getArtists(): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getArtists"),
            params = listOf("musicFolderId" to null),
        ) {
            body.artists
        }

    /**
     * Not suspend and sends nothing, it only builds a URL. Because the URL is returned rather than
     * sent through transport, the interceptor does not add credentials to it, so the pairs from
     * toParams are appended to the query directly.
     */
    public fun getCoverArt(id: String): String =
        transport.buildUrl(
            routes = listOf("getCoverArt"),
            params = listOf("id" to id, "size" to null) + credentials.toParams()
        )

    /**
     * No params are given, so execute's default empty list is used.
     */
    public suspend fun getGenres(): Result =
        transport.execute<SubsonicResponse>(routes = listOf("getGenres")) {
            body.genres
        }

    public suspend fun getLicense(): Result =
        transport.execute<SubsonicResponse>(routes = listOf("getLicense")) {
            body.license
        }

    public suspend fun getLyricsBySongId(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getLyricsBySongId"),
            params = listOf("id" to id),
        ) {
            body.lyricsList
        }

    public suspend fun getPlaylist(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getPlaylist"),
            params = listOf("id" to id),
        ) {
            body.playlist
        }

    public suspend fun getPlaylists(): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getPlaylists"),
            params = listOf("username" to null),
        ) {
            body.playlists
        }

    /**
     * Only size varies; the genre, year and folder filters are always null.
     */
    public suspend fun getRandomSongs(size: Int?): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getRandomSongs"),
            params = listOf(
                "size" to size,
                "genre" to null,
                "fromYear" to null,
                "toYear" to null,
                "musicFolderId" to null,
            ),
        ) {
            body.randomSongs
        }

    public suspend fun getSong(id: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getSong"),
            params = listOf("id" to id),
        ) {
            body.song
        }

    /**
     * Only genre varies; count, offset and folder are always null.
     */
    public suspend fun getSongsByGenre(genre: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getSongsByGenre"),
            params = listOf(
                "genre" to genre,
                "count" to null,
                "offset" to null,
                "musicFolderId" to null,
            ),
        ) {
            body.songsByGenre
        }

    public suspend fun getStarred2(): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("getStarred2"),
            params = listOf("musicFolderId" to null),
        ) {
            body.starred2
        }

    public suspend fun ping(): Result =
        transport.execute<SubsonicResponse>(routes = listOf("ping")) {
            // The whole body is the payload, so any reply with an ok status counts as success even
            // if it carries no other fields.
            body
        }

    /**
     * Only the query varies; every count, offset and the folder are always null.
     */
    public suspend fun search3(query: String): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("search3"),
            params = listOf(
                "query" to query,
                "artistCount" to null,
                "artistOffset" to null,
                "albumCount" to null,
                "albumOffset" to null,
                "songCount" to null,
                "songOffset" to null,
                "musicFolderId" to null,
            ),
        ) {
            body.searchResult3
        }

    public suspend fun star(ids: List<String>?): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("star"),
            params = buildList {
                // A null list adds no id pairs, but the request is still sent.
                addAll(ids?.map { ("id" to it) } ?: emptyList())
                addAll(emptyList())
                addAll(emptyList())
            }
        ) {
            Unit
        }

    public suspend fun unstar(ids: List<String>?): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("unstar"),
            params = buildList {
                // Same as star: a null list adds no id pairs and the request is still sent.
                addAll(ids?.map { ("id" to it) } ?: emptyList())
                addAll(emptyList())
                addAll(emptyList())
            }
        ) {
            Unit
        }

    public suspend fun updatePlaylist(
        playlistId: String,
        name: String? = null,
        songIdsToAdd: List<String>? = null,
        songIndexesToRemove: List<Int>? = null
    ): Result =
        transport.execute<SubsonicResponse>(
            routes = listOf("updatePlaylist"),
            params = buildList {
                // playlistId is the only required value; name may be null.
                add("playlistId" to playlistId)
                add("name" to name)
                add("comment" to null)
                add("public" to null)
                // Additions and removals can go in one call; each id or index becomes its own
                // repeated pair, so indexes 0 and 3 give two songIndexToRemove pairs.
                addAll(songIdsToAdd?.map { ("songIdToAdd" to it) } ?: emptyList())
                addAll(songIndexesToRemove?.map { ("songIndexToRemove" to it) } ?: emptyList())
            },
        ) {
            Unit
        }

    /** Sends a GET request to the given endpoint and maps the server's answer to a [Result]. */
    private suspend inline fun <reified T : SubsonicResponse> HttpTransport.execute(
        routes: List<String>,
        params: List<Pair<String, Any?>> = emptyList(),
        extract: T.() -> Any?,
    ): Result =
        when (val result = send(RequestBuilder.build(buildUrl(routes, params), "GET", null), T::class)) {
            is LibrarySuccess<*> -> {
                // send was given T::class, so a success value is cast to T; the status below then
                // decides whether the call succeeded at the protocol level.
                val response = result.value as T
                when (response.body.status.ordinal) {
                    // ok: a missing or unreadable payload counts as an invalid response
                    0 -> runCatching { response.extract()!! }.fold(
                        onSuccess = { LibrarySuccess(it) },
                        onFailure = { Failure(ResultStatus.INVALID_RESPONSE, null) },
                    )
                    // failed: map the server's error code, if there is one
                    1 -> Failure(
                        response.body.error?.code?.let { toErrorType(it) } ?: ResultStatus.INVALID_RESPONSE,
                        null,
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is Failure -> Failure(ErrorMapper.toResultStatus(result.error as ErrorException), result.cause)
        }

    public companion object {
        /**
         * Protocol version handed to AuthParams for every client; it lives in the companion so it
         * already exists when the credentials property is initialised.
         */
        val protocolVersion: ProtocolVersion = ProtocolVersion(1, 16, 1)

        /**
         * Used by execute for failed replies that carry an error code. The when has no else, so it
         * must cover every ErrorCode, and adding a constant means choosing a status here.
         */
        fun toErrorType(code: ErrorCode): ResultStatus =
            when (code) {
                // Server-side, missing-parameter and version mismatches are all reported as IO.
                ErrorCode.GENERIC,
                ErrorCode.MISSING_PARAM,
                ErrorCode.INCOMPATIBLE_API,
                ErrorCode.INCOMPATIBLE_VERSION,
                    -> ResultStatus.IO

                // All authentication and account-permission codes collapse into
                // INVALID_CREDENTIALS.
                ErrorCode.INVALID_AUTH,
                ErrorCode.WRONG_USERNAME,
                ErrorCode.UNAUTHORIZED,
                ErrorCode.TOKEN_NOT_SUPPORTED,
                ErrorCode.PREMIUM_REQUIRED,
                ErrorCode.CREDENTIALS_NOT_FOUND,
                ErrorCode.REGISTRATION_NOT_ALLOWED,
                    -> ResultStatus.INVALID_CREDENTIALS

                // Only a missing item maps to NOT_FOUND.
                ErrorCode.DATA_NOT_FOUND
                    -> ResultStatus.NOT_FOUND
            }
    }
}
