/*
 * Plain values that sources and screens pass around: tracks, albums, artists, playlists, lyrics,
 * providers, home sections and texts given by resource. Most are data classes with @JvmField
 * properties, so Java reads fields directly and equality covers every field.
 */
package app.model

import android.content.ContentUris
import android.net.Uri
import com.bluen1nja1.twelve.R

enum class ArtworkType { FRONT_COVER }

data class Artwork(@JvmField val uri: Uri, @JvmField val bitmap: Any?, @JvmField val type: ArtworkType)

enum class TrackType { MUSIC, PODCAST, AUDIOBOOK, RECORDING }

/** An item that a home section or a search lists: an album, an artist, a genre or a track. */
interface SearchItem

data class Album(
    @JvmField val uri: Uri,
    @JvmField val artwork: Artwork?,
    @JvmField val title: String?,
    @JvmField val artistUri: Uri,
    @JvmField val artistName: String?,
    @JvmField val year: Int?,
) : SearchItem

data class Artist(@JvmField val uri: Uri, @JvmField val artwork: Artwork?, @JvmField val name: String?) : SearchItem

/** A named item with no more to it, such as a genre. */
data class NamedItem(@JvmField val uri: Uri, @JvmField val artwork: Artwork?, @JvmField val name: String?) : SearchItem

/**
 * Data-class equality covers every field, so the same track with isFavorite flipped is unequal;
 * isSameAs compares only uri.
 */
data class AudioTrack(
    @JvmField val uri: Uri,
    @JvmField val artwork: Artwork?,
    @JvmField val contentUri: Uri,
    @JvmField val mimeType: String?,
    @JvmField val title: String?,
    @JvmField val type: TrackType,
    @JvmField val duration: Long,
    @JvmField val artistUri: Uri,
    @JvmField val artist: String?,
    @JvmField val albumUri: Uri,
    @JvmField val album: String?,
    @JvmField val discNumber: Int?,
    @JvmField val trackNumber: Int?,
    @JvmField val genreUri: Uri,
    @JvmField val genre: String?,
    @JvmField val year: Int?,
    @JvmField val isFavorite: Boolean,
) : SearchItem {
    /** The same track, whatever else changed: its uri is the same. */
    fun isSameAs(other: AudioTrack) = uri == other.uri
}

/** Ordinal 0 is a playlist, 1 the favourites. */
enum class PlaylistKind { PLAYLIST, FAVORITES }

/** A playlist row; a null [name] is shown as the kind's own title. */
data class PlaylistRow(
    @JvmField val uri: Uri,
    @JvmField val artwork: Artwork?,
    @JvmField val name: String?,
    @JvmField val kind: PlaylistKind,
) {
    /**
     * The uri's last path segment read as a number, e.g. a uri ending in /7 gives 7; a non-numeric
     * segment throws NumberFormatException.
     */
    val mediaId: Long get() = ContentUris.parseId(uri)
}

/** What a genre holds: its albums, its playlists and its tracks. */
data class GenreContent(@JvmField val albums: List<Any?>, @JvmField val playlists: List<Any?>, @JvmField val tracks: List<Any?>)

data class ArtistDiscography(@JvmField val albums: List<Any?>, @JvmField val appearsIn: List<Any?>)

/** Why a form field's value is refused: the message, and the string resource that tells it. */
data class ValidationError(@JvmField val message: String, @JvmField val resId: Int)

/** Lyrics: their lines in order, each with the millisecond it starts at, when known. */
class LyricsDocument(@JvmField val lines: List<model.LyricLine>) {
    /** Adds [offsetMs] to every timed line; with [sortByTime], timed lines are put in time order. */
    class Builder(private val offsetMs: Int, private val sortByTime: Boolean) {
        /**
         * Owned by the builder; build always hands out a new list, so later adds do not change a
         * built document.
         */
        private val lines = mutableListOf<model.LyricLine>()

        /**
         * Only timed lines get the offset; an untimed line keeps null. E.g. offset 500 and time
         * 1000 store 1500.
         */
        fun add(text: String, time: Long?) = apply { lines += model.LyricLine(text, time?.plus(offsetMs)) }

        /**
         * sortedBy is stable and untimed lines sort as -1, so they come first in the order added,
         * before every line timed at 0 or later.
         */
        fun build() = LyricsDocument(if (sortByTime) lines.sortedBy { it.time ?: -1 } else lines.toList())
    }
}

/**
 * Where a provider's media come from: its icon, its [description] and name as string resources,
 * and whether its row offers the button that manages it.
 */
enum class ProviderType(@JvmField val iconRes: Int, @JvmField val description: Int, @JvmField val nameRes: Int, @JvmField val showTrailing: Boolean) {
    /**
     * The type the preferences fall back to when none is saved, and the only one without the
     * trailing button.
     */
    LOCAL(R.drawable.ic_device, R.string.provider_local_description, R.string.provider_local, false),
    SUBSONIC(R.drawable.ic_server, R.string.provider_subsonic_description, R.string.provider_subsonic, true),
    JELLYFIN(R.drawable.ic_server, R.string.provider_jellyfin_description, R.string.provider_jellyfin, true),
}

/** A provider as the selector lists it. */
data class SelectorItem(
    @JvmField val type: ProviderType,
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val enabled: Boolean,
)

/** A text given by its string resource and format arguments. */
data class TextResource(@JvmField val resId: Int, @JvmField val args: Array<Any?>?) {
    /**
     * Null args formats with no arguments; otherwise the array is spread as format arguments. As a
     * data class it compares args by array reference, so two arrays with equal contents are
     * unequal.
     */
    fun getText(resources: android.content.res.Resources): String = resources.getString(resId, *(args ?: emptyArray()))
}

/** A section of the home tab: its title and its items. */
data class HomeSection(@JvmField val id: String, @JvmField val title: TextResource, @JvmField val items: List<SearchItem>)
