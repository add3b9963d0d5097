/*
 * Supplies the suspend function objects that AlbumViewModel plugs into its flows. One turns the
 * queried uri into the data source that holds it, the next pairs that source with the uri to get
 * the album flow, and the rest derive counts and flags from the album and its tracks. The
 * completion, arity and mode arguments are never read, so each instance's behaviour depends only
 * on its class. Most take Any? and cast, assuming the shapes AlbumViewModel feeds them: a Uri, a
 * MediaSource, a Pair of Album and track list, or Booleans.
 */
package app.audio

import android.net.Uri
import app.media.MediaSource
import app.model.Album
import app.model.AudioTrack
import app.providers.RemoteProvider
import kotlin.coroutines.Continuation

/** The data source that holds the album [AlbumViewModel.queryState] names, null when none does. */
class AlbumQueryMapper(private val viewModel: AlbumViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * A null uri gives null without calling resolveUri.
     */
    override suspend fun invoke(uri: Any?): Any? = (uri as Uri?)?.let { viewModel.dataSource.resolveUri(it) }
}

/** The album and its tracks, as the data source that holds it gives them. */
class AlbumQueryCombiner(@Suppress("UNUSED_PARAMETER") viewModel: AlbumViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?, Any?) -> Any? {
    /**
     * The arguments come as uri then source, matching the order in which AlbumViewModel combines
     * queryChanges and albumChanges.
     */
    override suspend fun invoke(uri: Any?, source: Any?): Any? = (source as MediaSource).albumFlow(uri as Uri)
}

/** The album with its tracks in disc and track order. */
class DiscListMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(album: Any?): Any? =
        (album as Pair<*, *>).first to (TrackSorter(2, null) as suspend (Pair<*, *>) -> Any?)(album)
}

/** Whether the list plays on after its first track: it holds another, or repeats. */
class TrackListStateCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (Any?, Any?) -> Any? {
    /**
     * Example: one track with repeat off gives false, one track with repeat on gives true, two or
     * more tracks give true, and an empty list is false whatever repeat is.
     */
    override suspend fun invoke(tracks: Any?, repeat: Any?): Any? = (tracks as List<*>).isNotEmpty() && (repeat == true || tracks.size > 1)
}

/** Whether an enabled provider holds the album. */
class AlbumStateMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * The source is null exactly when AlbumQueryMapper found no holder for the uri or the uri was
     * null.
     */
    override suspend fun invoke(source: Any?): Any? = source != null
}

/** Whether the album comes from a server. */
class AlbumDetailMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(source: Any?): Any? = source is RemoteProvider
}

/**
 * A value that is not a Pair throws at this cast, while a wrong element type shows up only when
 * the tracks are used.
 */
@Suppress("UNCHECKED_CAST")
private val Any?.tracks get() = (this as Pair<Album, List<AudioTrack>>).second

/** How many discs the album's tracks are on. */
class DiscCountMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * Example: tracks on discs 1, 1, 2 and null leave the distinct values {1, 2, null}, so the
     * result is 3; a null disc number counts as a disc of its own.
     */
    override suspend fun invoke(album: Any?): Any? = album.tracks.map { it.discNumber }.distinct().size
}

/** How many tracks the album has. */
class TrackCountMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(album: Any?): Any? = album.tracks.size
}

/** How long the album's tracks last together, in milliseconds. */
class TotalDurationMapper(@Suppress("UNUSED_PARAMETER") arity: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (Any?) -> Any? {
    /**
     * An empty track list sums to 0.
     */
    override suspend fun invoke(album: Any?): Any? = album.tracks.sumOf { it.duration }
}

/** The figure while its flag is set, else null. */
class DiscListCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (Any?, Any?) -> Any? {
    /**
     * Example: (3, true) gives 3, while (3, false) or (3, null) gives null, so the figure
     * disappears whenever its flag is off.
     */
    override suspend fun invoke(figure: Any?, flag: Any?): Any? = figure.takeIf { flag == true }
}
