/*
 * Stand-in for a Subsonic server (not part of the app): an HTTP server on 127.0.0.1 whose library
 * is read from subsonic-library.json beside this file and kept in memory. It answers the routes
 * the app's SubsonicClient calls in the `subsonic-response` JSON envelope, checks the credentials
 * (plain or `enc:` password, or md5 token and salt), and keeps the playlists and stars it is told.
 */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class SubsonicServer {
    @Serializable
    class Artist(val id: String, val name: String)

    @Serializable
    class Album(
        val id: String,
        val name: String,
        val artistId: String,
        val year: Int,
        val genre: String,
        val created: String,
    )

    @Serializable
    class LyricLine(val start: Long? = null, val value: String)

    @Serializable
    class Song(
        val id: String,
        val title: String,
        val albumId: String,
        val track: Int,
        val discNumber: Int,
        val duration: Int,
        val contentType: String,
        val suffix: String,
        val lyricsOffset: Long = 0,
        val lyrics: List<LyricLine> = emptyList(),
    )

    @Serializable
    class Playlist(
        val id: String,
        var name: String,
        val songs: MutableList<String>,
        val created: String = "2024-01-01T00:00:00Z",
        var changed: String = created,
    )

    @Serializable
    class Library(
        val user: String,
        val password: String,
        val artists: List<Artist>,
        val albums: List<Album>,
        val songs: List<Song>,
        val playlists: MutableList<Playlist>,
    )

    /** The library, as read from the data file; its playlists change as the clients ask. */
    val library: Library = Json.decodeFromString(
        Library.serializer(),
        javaClass.getResource("subsonic-library.json")!!.readText(),
    )

    /** Ids of the starred artists, albums and songs, with the time they were starred. */
    private val starred = mutableMapOf<String, String>()
    private var nextPlaylist = 1
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, as a client is given it: http://127.0.0.1:port */
    val url: String get() = "http://127.0.0.1:${http.address.port}"

    fun start(): SubsonicServer = apply {
        http.createContext("/rest/") { exchange -> synchronized(this) { handle(exchange) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private class Reply(val code: Int, override val message: String) : Exception(message)

    /**
     * Every reply is JSON in this stub, and the f, v and c parameters are never read, whereas a
     * Subsonic server answers in XML unless f asks otherwise and rejects a request that lacks v or
     * c with error 10.
     */
    private fun handle(exchange: HttpExchange) {
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val route = exchange.requestURI.path.removePrefix("/rest/").removeSuffix(".view")
        val body = try {
            authenticate(params)
            // This stub answers every known artist, album or song id with the same image and
            // ignores the size parameter, whereas a Subsonic server returns that item's own cover
            // art, scaled when size is given.
            if (route == "getCoverArt") {
                val id = required(params, "id")
                if (find(id) == null) throw Reply(70, "Cover art not found")
                val image = javaClass.getResource("subsonic-cover.png")!!.readBytes()
                return send(exchange, "image/png", image)
            }
            envelope("ok") { answer(route, params) }
        } catch (e: Reply) {
            envelope("failed") {
                putJsonObject("error") {
                    put("code", e.code)
                    put("message", e.message)
                }
            }
        }
        send(exchange, "application/json", body.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(status: String, payload: JsonObjectBuilder.() -> Unit) = buildJsonObject {
        putJsonObject("subsonic-response") {
            put("status", status)
            put("version", "1.16.1")
            put("type", "stub")
            put("openSubsonic", true)
            payload()
        }
    }

    private fun authenticate(params: List<Pair<String, String>>) {
        val user = value(params, "u")
        val password = value(params, "p")
        val token = value(params, "t")
        val salt = value(params, "s")
        if (user == null || (password == null && (token == null || salt == null))) {
            throw Reply(10, "Required parameter is missing")
        }
        val valid = when {
            password != null -> decode(password) == library.password
            else -> md5(library.password + salt) == token
        }
        if (user != library.user || !valid) throw Reply(40, "Wrong username or password")
    }

    private fun decode(password: String): String =
        if (password.startsWith("enc:")) {
            password.removePrefix("enc:").chunked(2).map { it.toInt(16).toByte() }.toByteArray().decodeToString()
        } else {
            password
        }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun value(params: List<Pair<String, String>>, key: String) = values(params, key).firstOrNull()

    private fun values(params: List<Pair<String, String>>, key: String) =
        params.filter { it.first == key }.map { it.second }

    private fun required(params: List<Pair<String, String>>, key: String) =
        value(params, key) ?: throw Reply(10, "Required parameter is missing: $key")

    private fun number(params: List<Pair<String, String>>, key: String, default: Int) =
        value(params, key)?.toIntOrNull() ?: default

    private fun find(id: String): Any? =
        library.artists.find { it.id == id } ?: library.albums.find { it.id == id }
            ?: library.songs.find { it.id == id }

    private fun artist(id: String) = library.artists.find { it.id == id } ?: throw Reply(70, "Artist not found")

    private fun album(id: String) = library.albums.find { it.id == id } ?: throw Reply(70, "Album not found")

    private fun song(id: String) = library.songs.find { it.id == id } ?: throw Reply(70, "Song not found")

    private fun playlist(id: String) =
        library.playlists.find { it.id == id } ?: throw Reply(70, "Playlist not found")

    private fun songsOf(album: Album) =
        library.songs.filter { it.albumId == album.id }.sortedWith(compareBy({ it.discNumber }, { it.track }))

    private fun JsonObjectBuilder.answer(route: String, params: List<Pair<String, String>>) {
        when (route) {
            "ping" -> Unit
            "getLicense" -> putJsonObject("license") { put("valid", true) }
            "getArtists" -> putJsonObject("artists") {
                put("index", JsonArray(library.artists.sortedBy { it.name }.groupBy { it.name.first().uppercase() }
                    .map { (letter, artists) ->
                        buildJsonObject {
                            put("name", letter)
                            put("artist", JsonArray(artists.map { json(it, withAlbums = false) }))
                        }
                    }))
            }
            "getArtist" -> put("artist", json(artist(required(params, "id")), withAlbums = true))
            "getAlbum" -> put("album", json(album(required(params, "id")), withSongs = true))
            "getSong" -> put("song", json(song(required(params, "id"))))
            "getAlbumList2" -> putJsonObject("albumList2") { put("album", albums(params)) }
            "getGenres" -> putJsonObject("genres") {
                put("genre", JsonArray(library.albums.map { it.genre }.distinct().sorted().map { genre ->
                    val albums = library.albums.filter { it.genre == genre }
                    buildJsonObject {
                        put("value", genre)
                        put("songCount", albums.sumOf { songsOf(it).size })
                        put("albumCount", albums.size)
                    }
                }))
            }
            "getSongsByGenre" -> putJsonObject("songsByGenre") {
                val genre = required(params, "genre")
                val songs = library.songs.filter { album(it.albumId).genre == genre }
                // No upper bound is put on count here, whereas a Subsonic server caps it at 500.
                put("song", JsonArray(songs.drop(number(params, "offset", 0)).take(number(params, "count", 10))
                    .map { json(it) }))
            }
            "getRandomSongs" -> putJsonObject("randomSongs") {
                val genre = value(params, "genre")
                val songs = library.songs.filter { genre == null || album(it.albumId).genre == genre }
                // Only the genre and size parameters narrow the draw in this stub; fromYear,
                // toYear and musicFolderId are ignored, unlike Subsonic, which filters on them.
                put("song", JsonArray(songs.shuffled().take(number(params, "size", 10)).map { json(it) }))
            }
            "getStarred2" -> putJsonObject("starred2") {
                put("artist", JsonArray(library.artists.filter { it.id in starred }.map { json(it, false) }))
                put("album", JsonArray(library.albums.filter { it.id in starred }.map { json(it, false) }))
                put("song", JsonArray(library.songs.filter { it.id in starred }.map { json(it) }))
            }
            "search3" -> putJsonObject("searchResult3") {
                // This stub ignores artistOffset, albumOffset and songOffset, so paging always
                // starts at the first match, unlike Subsonic, which skips that many results of
                // each kind.
                val query = required(params, "query").trim('"').lowercase()
                fun matches(name: String) = query in name.lowercase()
                put("artist", JsonArray(library.artists.filter { matches(it.name) }
                    .take(number(params, "artistCount", 20)).map { json(it, false) }))
                put("album", JsonArray(library.albums.filter { matches(it.name) }
                    .take(number(params, "albumCount", 20)).map { json(it, false) }))
                put("song", JsonArray(library.songs.filter { matches(it.title) }
                    .take(number(params, "songCount", 20)).map { json(it) }))
            }
            "getLyricsBySongId" -> putJsonObject("lyricsList") {
                val song = song(required(params, "id"))
                put("structuredLyrics", JsonArray(listOf(song.lyrics).filter { it.isNotEmpty() }.map { lines ->
                    buildJsonObject {
                        put("lang", "und")
                        put("synced", lines.all { it.start != null })
                        put("offset", song.lyricsOffset)
                        put("line", JsonArray(lines.map { line ->
                            buildJsonObject {
                                line.start?.let { put("start", it) }
                                put("value", line.value)
                            }
                        }))
                    }
                }))
            }
            "getPlaylists" -> putJsonObject("playlists") {
                put("playlist", JsonArray(library.playlists.map { json(it, withEntries = false) }))
            }
            "getPlaylist" -> put("playlist", json(playlist(required(params, "id")), withEntries = true))
            "createPlaylist" -> {
                val songs = values(params, "songId").onEach { song(it) }
                val playlist = value(params, "playlistId")?.let { playlist(it) }?.apply {
                    this.songs.clear()
                    this.songs += songs
                    changed = Instant.now().toString()
                } ?: Playlist("pl-new-${nextPlaylist++}", required(params, "name"), songs.toMutableList(),
                    Instant.now().toString()).also { library.playlists += it }
                value(params, "name")?.let { playlist.name = it }
                put("playlist", json(playlist, withEntries = true))
            }
            // As the protocol says, an update answers with an empty reply.
            "updatePlaylist" -> playlist(required(params, "playlistId")).apply {
                val added = values(params, "songIdToAdd").onEach { song(it) }
                val removed = values(params, "songIndexToRemove").map { it.toInt() }
                if (removed.any { it !in songs.indices }) throw Reply(0, "Index out of range")
                removed.distinct().sortedDescending().forEach { songs.removeAt(it) }
                songs += added
                value(params, "name")?.let { name = it }
                changed = Instant.now().toString()
            }
            "deletePlaylist" -> library.playlists.remove(playlist(required(params, "id")))
            "star", "unstar" -> {
                val ids = values(params, "id") + values(params, "albumId") + values(params, "artistId")
                ids.forEach { if (find(it) == null) throw Reply(70, "Not found: $it") }
                ids.forEach { if (route == "star") starred[it] = Instant.now().toString() else starred.remove(it) }
            }
            else -> throw Reply(0, "Unknown route: $route")
        }
    }

    private fun albums(params: List<Pair<String, String>>): JsonArray {
        // Only these list types are served in this stub; frequent, recent, highest and byYear fail
        // with error 0 here, whereas a Subsonic server accepts them.
        val albums = when (val type = required(params, "type")) {
            "alphabeticalByName" -> library.albums.sortedBy { it.name }
            "alphabeticalByArtist" -> library.albums.sortedBy { artist(it.artistId).name }
            "newest" -> library.albums.sortedByDescending { it.created }
            "random" -> library.albums.shuffled()
            "starred" -> library.albums.filter { it.id in starred }
            "byGenre" -> required(params, "genre").let { genre -> library.albums.filter { it.genre == genre } }
            else -> throw Reply(0, "Unknown list type: $type")
        }
        return JsonArray(albums.drop(number(params, "offset", 0)).take(number(params, "size", 10).coerceAtMost(500))
            .map { json(it, withSongs = false) })
    }

    private fun JsonObjectBuilder.star(id: String) = starred[id]?.let { put("starred", it) }

    private fun json(artist: Artist, withAlbums: Boolean): JsonObject = buildJsonObject {
        val albums = library.albums.filter { it.artistId == artist.id }
        put("id", artist.id)
        put("name", artist.name)
        put("albumCount", albums.size)
        put("coverArt", artist.id)
        star(artist.id)
        if (withAlbums) put("album", JsonArray(albums.map { json(it, withSongs = false) }))
    }

    private fun json(album: Album, withSongs: Boolean): JsonObject = buildJsonObject {
        val songs = songsOf(album)
        put("id", album.id)
        put("name", album.name)
        put("artist", artist(album.artistId).name)
        put("artistId", album.artistId)
        put("coverArt", album.id)
        put("songCount", songs.size)
        put("duration", songs.sumOf { it.duration })
        put("created", album.created)
        put("year", album.year)
        put("genre", album.genre)
        star(album.id)
        if (withSongs) put("song", JsonArray(songs.map { json(it) }))
    }

    private fun json(song: Song): JsonObject = buildJsonObject {
        val album = album(song.albumId)
        put("id", song.id)
        put("parent", album.id)
        put("isDir", false)
        put("title", song.title)
        put("album", album.name)
        put("artist", artist(album.artistId).name)
        put("track", song.track)
        put("discNumber", song.discNumber)
        put("year", album.year)
        put("genre", album.genre)
        put("coverArt", album.id)
        put("duration", song.duration)
        put("contentType", song.contentType)
        put("suffix", song.suffix)
        put("albumId", album.id)
        put("artistId", album.artistId)
        put("type", "music")
        star(song.id)
    }

    private fun json(playlist: Playlist, withEntries: Boolean): JsonObject = buildJsonObject {
        val songs = playlist.songs.map { song(it) }
        put("id", playlist.id)
        put("name", playlist.name)
        put("songCount", songs.size)
        put("duration", songs.sumOf { it.duration })
        put("created", playlist.created)
        put("changed", playlist.changed)
        put("owner", library.user)
        put("public", false)
        if (withEntries) put("entry", JsonArray(songs.map { json(it) }))
    }
}
