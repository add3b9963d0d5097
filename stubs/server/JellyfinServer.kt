/*
 * Stand-in for a Jellyfin server (not part of the app): an HTTP server on 127.0.0.1 whose music
 * library is read from jellyfin-library.json beside this file and kept in memory. It answers the
 * Jellyfin 10.9 routes the app's client calls with BaseItemDto-shaped JSON, signs the user in by
 * name and password, then wants one of the access tokens it issued on every other request, and
 * keeps the favourites and playlists it is told.
 */
package server

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class JellyfinServer {
    @Serializable
    class Artist(val id: String, val name: String)

    @Serializable
    class Genre(val id: String, val name: String)

    @Serializable
    class Album(
        val id: String,
        val name: String,
        val artistId: String,
        val year: Int,
        val genreId: String,
        val created: String,
    )

    /** A timed lyric line; [start] is in milliseconds (sent as ticks). */
    @Serializable
    class LyricLine(val start: Long, val text: String)

    /** A song; [artistId] is given only when it is not the album's artist. */
    @Serializable
    class Song(
        val id: String,
        val name: String,
        val albumId: String,
        val artistId: String? = null,
        val disc: Int,
        val track: Int,
        val durationMs: Long,
        val container: String,
        val lyrics: List<LyricLine> = emptyList(),
    )

    /** A playlist entry: its own id, and the song it holds. */
    @Serializable
    class Entry(val id: String, val songId: String)

    @Serializable
    class Playlist(val id: String, var name: String, val created: String, val entries: MutableList<Entry>)

    @Serializable
    class Library(
        val user: String,
        val password: String,
        val userId: String,
        val serverId: String,
        val serverName: String,
        val artists: List<Artist>,
        val genres: List<Genre>,
        val albums: List<Album>,
        val songs: List<Song>,
        val playlists: MutableList<Playlist>,
        val favorites: MutableSet<String>,
    )

    /** The library, as read from the data file; its playlists and favourites change as the clients ask. */
    val library: Library = Json.decodeFromString(
        Library.serializer(),
        javaClass.getResource("jellyfin-library.json")!!.readText(),
    )

    /** Every access token issued so far; all stay valid. */
    private val tokens = mutableSetOf<String>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, as a client is given it: http://127.0.0.1:port */
    val url: String get() = "http://127.0.0.1:${http.address.port}"

    fun start(): JellyfinServer = apply {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private class Reply(val code: Int) : Exception()

    /** Method and path pattern (lower case, `*` for an argument) of every route. */
    private val routes = listOf(
        "GET system/info/public", "POST users/authenticatebyname",
        "GET items", "GET items/*", "DELETE items/*", "GET users/*/items/*", "GET items/*/images/primary",
        "GET artists", "GET artists/albumartists", "GET musicgenres", "GET genres", "GET audio/*/lyrics",
        "POST userfavoriteitems/*", "DELETE userfavoriteitems/*",
        "POST users/*/favoriteitems/*", "DELETE users/*/favoriteitems/*",
        "POST playlists", "GET playlists/*", "POST playlists/*",
        "GET playlists/*/items", "POST playlists/*/items", "DELETE playlists/*/items",
        "POST playlists/*/items/*/move/*",
    ).map { it.split(' ') }

    private fun handle(exchange: HttpExchange) {
        val text = exchange.requestBody.use { it.readBytes().decodeToString() }
        try {
            val segments = exchange.requestURI.path.trim('/').lowercase().split('/')
            val matching = routes.filter { (_, pattern) ->
                val parts = pattern.split('/')
                parts.size == segments.size && parts.indices.all { parts[it] == "*" || parts[it] == segments[it] }
            }
            if (matching.isEmpty()) throw Reply(404)
            val route = matching.find { it[0] == exchange.requestMethod }?.joinToString(" ") ?: throw Reply(405)
            if (route != "GET system/info/public" && route != "POST users/authenticatebyname") {
                authenticate(exchange.requestHeaders)
            }
            val pattern = route.substringAfter(' ').split('/')
            val args = segments.filterIndexed { i, _ -> pattern[i] == "*" }
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                val (key, value) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(key, "UTF-8").lowercase() to URLDecoder.decode(value, "UTF-8")
            }.groupBy({ it.first }, { it.second })
            when (val reply = answer(route, args, params, text)) {
                null -> exchange.sendResponseHeaders(204, -1)
                is ByteArray -> send(exchange, "image/png", reply)
                else -> send(exchange, "application/json; charset=utf-8", reply.toString().toByteArray())
            }
        } catch (e: Reply) {
            exchange.sendResponseHeaders(e.code, -1)
        }
        exchange.close()
    }

    private fun send(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The token comes as `Token="..."` in `Authorization: MediaBrowser ...`, or as `X-Emby-Token`. */
    private fun authenticate(headers: Headers) {
        // Only these two headers are read; Jellyfin also takes a token from X-Emby-Authorization
        // or an api_key query parameter.
        val authorization = headers.getFirst("Authorization")?.trim()
            ?.takeIf { it.startsWith("MediaBrowser ", ignoreCase = true) }
        val fields = Regex("""(\w+)="([^"]*)"""").findAll(authorization.orEmpty())
            .associate { it.groupValues[1].lowercase() to it.groupValues[2] }
        if (listOfNotNull(fields["token"], headers.getFirst("X-Emby-Token")).none { it in tokens }) throw Reply(401)
    }

    private fun answer(route: String, args: List<String>, params: Map<String, List<String>>, text: String): Any? =
        when (route) {
            "GET system/info/public" -> buildJsonObject {
                put("LocalAddress", url)
                put("ServerName", library.serverName)
                // The version, product and operating system are fixed here, where a real server
                // reports its own.
                put("Version", "10.9.11")
                put("ProductName", "Jellyfin Server")
                put("OperatingSystem", "Linux")
                put("Id", library.serverId)
                put("StartupWizardCompleted", true)
            }
            "POST users/authenticatebyname" -> {
                val body = body(text)
                if (body.string("Username") != library.user || body.string("Pw") != library.password) throw Reply(401)
                val token = newId().also { tokens += it }
                // Answers with only the user, token and server id; Jellyfin's reply also carries
                // the new session's info.
                buildJsonObject {
                    putJsonObject("User") {
                        put("Id", library.userId)
                        put("Name", library.user)
                    }
                    put("AccessToken", token)
                    put("ServerId", library.serverId)
                }
            }
            "GET items/*" -> item(args[0])
            "GET users/*/items/*" -> item(args[1]).also { user(args[0]) }
            "GET items/*/images/primary" -> {
                item(args[0])
                // Every item gets the same image, and size parameters in the query are ignored;
                // Jellyfin returns the item's own picture, scaled as asked.
                javaClass.getResource("jellyfin-cover.png")!!.readBytes()
            }
            "DELETE items/*" -> {
                // Only playlists can be deleted here; Jellyfin deletes other items too when the
                // user may delete them.
                if (item(args[0]).string("Type") != "Playlist") throw Reply(403)
                library.playlists.remove(playlist(args[0]))
                null
            }
            "GET items" -> {
                val parent = one(params, "parentid")?.let { item(it) }
                // Recursive is ignored: without a ParentId every artist, album, song, genre and
                // playlist is searched, where Jellyfin lists only the top folders unless
                // Recursive=true.
                query(params, when (parent?.string("Type")) {
                    null -> bySortName(items())
                    "MusicAlbum" -> songsOf(parent.string("Id")!!).map { json(it) }
                    "Playlist" -> entries(playlist(parent.string("Id")!!))
                    else -> emptyList()
                })
            }
            "GET artists" -> query(params, bySortName(library.artists.map { json(it) }))
            "GET artists/albumartists" -> query(params, bySortName(library.artists
                .filter { artist -> library.albums.any { it.artistId == artist.id } }.map { json(it) }))
            "GET musicgenres", "GET genres" -> query(params, bySortName(library.genres.map { json(it) }))
            "GET audio/*/lyrics" -> {
                val song = library.songs.find { it.id == id(args[0]) }?.takeIf { it.lyrics.isNotEmpty() }
                    ?: throw Reply(404)
                buildJsonObject {
                    putJsonObject("Metadata") {}
                    put("Lyrics", JsonArray(song.lyrics.map {
                        buildJsonObject {
                            put("Text", it.text)
                            put("Start", it.start * TICKS)
                        }
                    }))
                }
            }
            "POST userfavoriteitems/*", "DELETE userfavoriteitems/*",
            "POST users/*/favoriteitems/*", "DELETE users/*/favoriteitems/*" -> {
                if (args.size == 2) user(args[0])
                val id = item(args.last()).string("Id")!!
                if (route.startsWith("POST")) library.favorites += id else library.favorites -= id
                JsonObject(userData(id) + ("ItemId" to JsonPrimitive(id)))
            }
            "POST playlists" -> {
                val body = body(text)
                val name = body.string("Name") ?: throw Reply(400)
                val songs = (body["Ids"] as? JsonArray).orEmpty().map { song((it as JsonPrimitive).content) }
                val playlist = Playlist(newId(), name, now(), songs.map { Entry(newId(), it.id) }.toMutableList())
                library.playlists += playlist
                buildJsonObject { put("Id", playlist.id) }
            }
            "GET playlists/*" -> buildJsonObject {
                // Always reported closed and unshared, where Jellyfin keeps each playlist's own
                // access and shares.
                put("OpenAccess", false)
                putJsonArray("Shares") {}
                putJsonArray("ItemIds") { playlist(args[0]).entries.forEach { add(JsonPrimitive(it.songId)) } }
            }
            "POST playlists/*" -> {
                val playlist = playlist(args[0])
                // Only the name changes; Jellyfin's update also takes new item ids, users and the
                // public flag.
                body(text).string("Name")?.let { playlist.name = it }
                null
            }
            "GET playlists/*/items" -> query(params, entries(playlist(args[0])))
            "POST playlists/*/items" -> {
                val playlist = playlist(args[0])
                val songs = list(params, "ids").map { song(it) }
                songs.forEach { playlist.entries += Entry(newId(), it.id) }
                null
            }
            "DELETE playlists/*/items" -> {
                val ids = list(params, "entryids").map { id(it) }
                playlist(args[0]).entries.removeAll { it.id in ids }
                null
            }
            "POST playlists/*/items/*/move/*" -> {
                val entries = playlist(args[0]).entries
                val key = id(args[1])
                val entry = entries.find { it.id == key } ?: entries.find { it.songId == key } ?: throw Reply(404)
                val index = args[2].toIntOrNull()?.takeIf { it in entries.indices } ?: throw Reply(400)
                entries.remove(entry)
                entries.add(index, entry)
                null
            }
            else -> throw Reply(404)
        }

    /** Filters, sorts and pages [natural] (given in its natural order) as the query parameters say. */
    private fun query(params: Map<String, List<String>>, natural: List<JsonObject>): JsonObject {
        // The Fields parameter is ignored and every item carries all its keys; Jellyfin leaves out
        // fields such as Genres or DateCreated unless asked.
        val types = list(params, "includeitemtypes").map { it.lowercase() }
        val artistIds = list(params, "artistids").map { id(it) }
        val albumArtistIds = list(params, "albumartistids").map { id(it) }
        val genreIds = list(params, "genreids").map { id(it) }
        val ids = list(params, "ids").map { id(it) }
        val term = one(params, "searchterm")?.lowercase()
        val favorite = one(params, "isfavorite")?.toBooleanStrictOrNull()
            ?: true.takeIf { list(params, "filters").any { it.equals("IsFavorite", ignoreCase = true) } }
        val found = natural.filter { item ->
            (types.isEmpty() || item.string("Type")!!.lowercase() in types) &&
                (artistIds.isEmpty() || refs(item, "ArtistItems", "AlbumArtists").any { it in artistIds }) &&
                (albumArtistIds.isEmpty() || refs(item, "AlbumArtists").any { it in albumArtistIds }) &&
                (genreIds.isEmpty() || refs(item, "GenreItems").any { it in genreIds }) &&
                (ids.isEmpty() || item.string("Id") in ids) &&
                (term == null || term in item.string("Name")!!.lowercase()) &&
                (favorite == null || (item["UserData"] as JsonObject)["IsFavorite"] == JsonPrimitive(favorite))
        }
        val descending = one(params, "sortorder").equals("Descending", ignoreCase = true)
        // Only the first SortBy key counts, with no ties broken by the others, where Jellyfin
        // sorts by each key in turn.
        val sorted = when (val sortBy = list(params, "sortby").firstOrNull()?.lowercase()) {
            "random" -> found.shuffled()
            in SORT_KEYS -> found.sortedWith(compareBy<JsonObject> { key(it, sortBy!!) }
                .let { if (descending) it.reversed() else it })
            else -> if (descending) found.reversed() else found
        }
        val start = one(params, "startindex")?.let { it.toIntOrNull() ?: throw Reply(400) } ?: 0
        val limit = one(params, "limit")?.let { it.toIntOrNull() ?: throw Reply(400) } ?: Int.MAX_VALUE
        return buildJsonObject {
            put("Items", JsonArray(sorted.drop(start).take(limit)))
            put("TotalRecordCount", found.size)
            put("StartIndex", start)
        }
    }

    private fun key(item: JsonObject, sortBy: String): Comparable<*>? = when (sortBy) {
        "productionyear" -> (item["ProductionYear"] as? JsonPrimitive)?.intOrNull
        "datecreated" -> item.string("DateCreated")
        "album" -> item.string("Album")?.lowercase()
        "albumartist" -> item.string("AlbumArtist")?.lowercase()
        "artist" -> ((item["Artists"] as? JsonArray)?.firstOrNull() as? JsonPrimitive)?.content?.lowercase()
        else -> (item.string("SortName") ?: item.string("Name"))!!.lowercase()
    }

    private fun bySortName(items: List<JsonObject>) = items.sortedBy { key(it, "sortname") as String }

    private fun refs(item: JsonObject, vararg keys: String) =
        keys.flatMap { (item[it] as? JsonArray).orEmpty() }.mapNotNull { (it as JsonObject).string("Id") }

    private fun one(params: Map<String, List<String>>, key: String) = params[key]?.firstOrNull()?.ifEmpty { null }

    private fun list(params: Map<String, List<String>>, key: String) =
        params[key].orEmpty().flatMap { it.split(',') }.map { it.trim() }.filter { it.isNotEmpty() }

    private fun body(text: String) = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
        ?: throw Reply(400)

    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

    /** Ids come with or without dashes, in either case. */
    private fun id(raw: String) = raw.replace("-", "").lowercase()

    private fun newId() = UUID.randomUUID().toString().replace("-", "")

    private fun now() = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'")
        .withZone(ZoneOffset.UTC).format(Instant.now())

    private fun user(id: String) = if (id(id) != library.userId) throw Reply(404) else Unit

    private fun items(): List<JsonObject> = library.artists.map { json(it) } + library.albums.map { json(it) } +
        library.songs.map { json(it) } + library.genres.map { json(it) } + library.playlists.map { json(it) }

    private fun item(id: String) = items().find { it.string("Id") == id(id) } ?: throw Reply(404)

    private fun song(id: String) = library.songs.find { it.id == id(id) } ?: throw Reply(404)

    private fun playlist(id: String) = library.playlists.find { it.id == id(id) } ?: throw Reply(404)

    private fun artist(id: String) = library.artists.first { it.id == id }

    private fun album(id: String) = library.albums.first { it.id == id }

    private fun genre(id: String) = library.genres.first { it.id == id }

    private fun artistOf(song: Song) = artist(song.artistId ?: album(song.albumId).artistId)

    private fun songsOf(albumId: String) =
        library.songs.filter { it.albumId == albumId }.sortedWith(compareBy({ it.disc }, { it.track }))

    private fun entries(playlist: Playlist) = playlist.entries.map { entry ->
        JsonObject(json(song(entry.songId)) + ("PlaylistItemId" to JsonPrimitive(entry.id)))
    }

    private fun userData(id: String) = buildJsonObject {
        put("IsFavorite", id in library.favorites)
        // Play counts are always 0 and no other play state is kept, where Jellyfin counts each
        // user's plays.
        put("PlayCount", 0)
    }

    /** Puts a list of {"Name", "Id"} references to artists or genres. */
    private fun JsonObjectBuilder.refs(key: String, refs: List<Pair<String, String>>) =
        put(key, JsonArray(refs.map { (id, name) -> buildJsonObject { put("Name", name); put("Id", id) } }))

    /** The keys every item but genres and playlists ends with. */
    private fun JsonObjectBuilder.tail(id: String, name: String) {
        put("UserData", userData(id))
        // The tag depends only on the id, so it never changes; Jellyfin's tag changes with the
        // image.
        val tag = MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
        putJsonObject("ImageTags") { put("Primary", tag) }
        put("SortName", name)
    }

    private fun json(artist: Artist) = buildJsonObject {
        put("Id", artist.id)
        put("Name", artist.name)
        put("Type", "MusicArtist")
        tail(artist.id, artist.name)
    }

    private fun json(genre: Genre) = buildJsonObject {
        put("Id", genre.id)
        put("Name", genre.name)
        put("Type", "MusicGenre")
        put("UserData", userData(genre.id))
    }

    private fun json(album: Album) = buildJsonObject {
        val songs = songsOf(album.id)
        val artist = artist(album.artistId)
        val genre = genre(album.genreId)
        put("Id", album.id)
        put("Name", album.name)
        put("Type", "MusicAlbum")
        put("AlbumArtist", artist.name)
        refs("AlbumArtists", listOf(artist.id to artist.name))
        refs("ArtistItems", songs.map { artistOf(it) }.distinct().map { it.id to it.name })
        put("ProductionYear", album.year)
        put("Genres", JsonArray(listOf(JsonPrimitive(genre.name))))
        refs("GenreItems", listOf(genre.id to genre.name))
        put("ChildCount", songs.size)
        put("RunTimeTicks", songs.sumOf { it.durationMs } * TICKS)
        put("DateCreated", album.created)
        tail(album.id, album.name)
    }

    private fun json(song: Song) = buildJsonObject {
        val album = album(song.albumId)
        val albumArtist = artist(album.artistId)
        val artist = artistOf(song)
        // A song takes its album's genre, year and creation date, where Jellyfin keeps these per
        // song.
        val genre = genre(album.genreId)
        put("Id", song.id)
        put("Name", song.name)
        put("Type", "Audio")
        put("MediaType", "Audio")
        put("Album", album.name)
        put("AlbumId", album.id)
        put("AlbumArtist", albumArtist.name)
        refs("AlbumArtists", listOf(albumArtist.id to albumArtist.name))
        put("Artists", JsonArray(listOf(JsonPrimitive(artist.name))))
        refs("ArtistItems", listOf(artist.id to artist.name))
        put("IndexNumber", song.track)
        put("ParentIndexNumber", song.disc)
        put("ProductionYear", album.year)
        put("RunTimeTicks", song.durationMs * TICKS)
        put("Container", song.container)
        put("Genres", JsonArray(listOf(JsonPrimitive(genre.name))))
        refs("GenreItems", listOf(genre.id to genre.name))
        put("DateCreated", album.created)
        tail(song.id, song.name)
    }

    private fun json(playlist: Playlist) = buildJsonObject {
        val songs = playlist.entries.map { song(it.songId) }
        put("Id", playlist.id)
        put("Name", playlist.name)
        put("Type", "Playlist")
        put("MediaType", "Audio")
        put("ChildCount", songs.size)
        put("RunTimeTicks", songs.sumOf { it.durationMs } * TICKS)
        put("DateCreated", playlist.created)
        put("UserData", userData(playlist.id))
    }

    private companion object {
        /** Jellyfin's time unit: 10,000 ticks a millisecond. */
        const val TICKS = 10_000L
        val SORT_KEYS = setOf("sortname", "name", "productionyear", "datecreated", "album", "albumartist", "artist")
    }
}
