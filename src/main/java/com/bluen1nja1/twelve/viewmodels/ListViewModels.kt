/*
 * View models for the list, item, home, playlist, provider and track screens, all backed by a
 * MediaLibrary. The list and item models turn an input into a data flow through flatMapLatest. The
 * input is a preference-held rule or a uri set by the screen, and a new input cancels the previous
 * load. They share the result as a StateFlow that starts at null and runs upstream only while
 * collected. The rest call the current data source, or the one that owns a uri, or read and write
 * provider rows through the database.
 */
package com.bluen1nja1.twelve.viewmodels

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.MediaSource
import app.media.source.MediaLibrary
import app.pipeline.PreferenceUtilsKt
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import search.SortingRule
import search.SortingStrategy

/**
 * A list of the current provider, sorted by the rule kept in the preferences under
 * `<prefix>_sorting_strategy` and `<prefix>_sorting_reverse`. [state] is null while loading.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
open class SortedListViewModel(
    library: MediaLibrary,
    prefix: String,
    default: SortingRule,
    list: (MediaSource, SortingRule) -> Flow<*>,
) : ViewModel() {
    /**
     * Shared with preferences(), so callers read the same store the rule is observed from.
     */
    private val preferences = library.preferences
    /**
     * A prefix of "albums" gives the keys albums_sorting_strategy and albums_sorting_reverse.
     */
    private val keys = arrayOf("${prefix}_sorting_strategy", "${prefix}_sorting_reverse")

    /**
     * Rebuilds the rule whenever the observed keys change, handing default to loadPreference.
     */
    val sortingRule: Flow<SortingRule> = PreferenceUtilsKt.observePreferences(preferences, keys) {
        PreferenceUtilsKt.loadPreference(it as SharedPreferences, keys[0], keys[1], default)
    } as Flow<SortingRule>

    /**
     * A new provider or rule restarts the list, and flatMapLatest cancels the old list's flow. The
     * state stays null until the first list emission, and upstream runs only while someone
     * collects.
     */
    val state: StateFlow<Any?> = combine(library.currentDataSource, sortingRule, ::Pair)
        .flatMapLatest { (source, rule) -> list(source, rule) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun preferences() = preferences
}

/**
 * Albums, under prefix "albums", sorted by album title by default.
 */
class AlbumsListViewModel(library: MediaLibrary) :
    SortedListViewModel(library, "albums", SortingRule(SortingStrategy.ALBUM_TITLE), MediaSource::observeAlbums)

/** One item of the library, with what belongs to it, by its uri. */
@OptIn(ExperimentalCoroutinesApi::class)
open class ItemViewModel(library: MediaLibrary, flow: (MediaSource, Uri) -> Flow<*>) : ViewModel() {
    /**
     * Set by the screen; filterNotNull keeps the state at null until a uri arrives, and a new uri
     * replaces the previous item's flow.
     */
    val uri = MutableStateFlow<Uri?>(null)

    /** Null while loading, then the item's result. */
    val state: StateFlow<Any?> = uri.filterNotNull()
        .flatMapLatest { uri -> library.mediaItemsFlow(arrayOf(uri)) { flow(it, uri) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
}

/**
 * Artists, under prefix "artists", sorted by artist by default.
 */
class ArtistsListViewModel(library: MediaLibrary) :
    SortedListViewModel(library, "artists", SortingRule(SortingStrategy.ARTIST), MediaSource::observeArtists)

/**
 * Genres, under prefix "genres", sorted by genre by default.
 */
class GenresListViewModel(library: MediaLibrary) :
    SortedListViewModel(library, "genres", SortingRule(SortingStrategy.GENRE), MediaSource::observeGenres)

/**
 * Playlists, under prefix "playlists", with the default SortingRule.
 */
class PlaylistsListViewModel(library: MediaLibrary) :
    SortedListViewModel(library, "playlists", SortingRule(), MediaSource::observePlaylists)

/**
 * An artist screen's item, loaded through artistFlow for the uri.
 */
class ArtistViewModel(library: MediaLibrary) : ItemViewModel(library, MediaSource::artistFlow)

/**
 * A genre screen's item, loaded through genreFlow for the uri.
 */
class GenreScreenViewModel(library: MediaLibrary) : ItemViewModel(library, MediaSource::genreFlow)

class PlaylistViewModel(private val library: MediaLibrary) : ItemViewModel(library, MediaSource::playlistFlow) {
    /**
     * A read-only view of the same uri flow.
     */
    val playlistUri: StateFlow<Uri?> get() = uri

    /** Renames the playlist through the data source that owns it. */
    suspend fun renamePlaylist(name: String) {
        // Nothing happens until the screen has set a uri.
        val uri = uri.value ?: return
        // Nothing happens when no data source owns the uri.
        library.resolveUri(uri)?.renamePlaylist(uri, name)
    }

    /**
     * Takes its uri as an argument, so it can delete a playlist other than the one shown.
     */
    suspend fun deletePlaylist(uri: Uri) {
        library.resolveUri(uri)?.deletePlaylist(uri)
    }

    /** Moves the track at [from] to [to]; the data source names an item by the playlist uri and its position. */
    suspend fun movePlaylistItem(from: Int, to: Int) {
        val uri = uri.value ?: return
        // For a playlist uri ending in /7, moving 2 to 5 passes uris ending in /7/2 and /7/5.
        library.resolveUri(uri)?.movePlaylistItem(Uri.withAppendedPath(uri, "$from"), Uri.withAppendedPath(uri, "$to"))
    }
}

/** The home tab's sections, from the current provider: the most played, then albums, artists and genres of the day. */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class HomeViewModel(library: MediaLibrary) : ViewModel() {
    /**
     * Each new provider rebuilds the four flows. combine waits until each has emitted once, then
     * passes the latest four values to HomeSectionsAssembler on every change.
     */
    val state: StateFlow<Any?> = library.currentDataSource.flatMapLatest { source ->
        combine(
            source.observeMostPlayed() as Flow<Any?>,
            source.observeAlbums(SortingRule()) as Flow<Any?>,
            source.observeArtists(SortingRule()) as Flow<Any?>,
            source.observeGenres(SortingRule()) as Flow<Any?>,
            app.media.HomeSectionsAssembler(5, null, 0) as suspend (Any?, Any?, Any?, Any?) -> Any?,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
}

/**
 * The favourites, then each playlist, with whether it holds the audio [uri] names; a toggle adds
 * the audio or takes it out, through the data source that owns it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
class AddOrRemoveFromPlaylistsViewModel(private val library: MediaLibrary) : ViewModel() {
    /**
     * Set by the screen with the audio's uri; a new uri replaces the previous flows.
     */
    val uri = MutableStateFlow<Uri?>(null)

    /**
     * Only these three data source types give favourites and playlists. Any other type, or no
     * owner at all, gives a NOT_FOUND failure.
     */
    val playlistsFlow: StateFlow<Any?> = uri.filterNotNull().flatMapLatest { uri ->
        when (val source = library.resolveUri(uri)) {
            is app.media.MediaStoreDataSource -> combine(source.favoriteFlow(uri), source.playlistsFlow(uri), prepend())
            is app.media.SubsonicDataSource -> combine(source.favoriteFlow(uri), source.playlistsFlow(uri), prepend())
            is app.media.JellyfinDataSource -> combine(source.favoriteFlow(uri), source.playlistsFlow(uri), prepend())
            else -> kotlinx.coroutines.flow.flowOf(result.Failure(result.ResultStatus.NOT_FOUND))
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * A new combining function for each flow, merging the favourite flag and the playlists into
     * one result.
     */
    private fun prepend() = app.media.PrependToResultFunction(3, null, 0) as suspend (Any?, Any?) -> Any?

    /** Takes the audio out of the favourites or the playlist of [row], or puts it in. */
    suspend fun toggle(row: Pair<app.model.PlaylistRow, Boolean>) {
        // Nothing happens until a uri is set.
        val uri = uri.value ?: return
        // Nothing happens when no data source owns the uri.
        val source = library.resolveUri(uri) ?: return
        // The favourites row flips with the negation of the row's current flag. A playlist row
        // passes only the playlist and audio uris to updatePlaylistItem, with no flag.
        if (row.first.kind == app.model.PlaylistKind.FAVORITES) source.setFavorite(uri, !row.second)
        else source.updatePlaylistItem(row.first.uri, uri)
    }
}

/** The main screen's tab, shown and marked on the tab bar. */
class MainViewModel(@Suppress("UNUSED_PARAMETER") library: MediaLibrary) : ViewModel() {
    /**
     * Index of the selected tab, starting at the first.
     */
    val selectedTab = MutableStateFlow(0)
}

/** Creates a playlist in the current provider. */
class CreatePlaylistViewModel(private val library: MediaLibrary) : ViewModel() {
    /** The name typed so far. */
    val createPlaylistFlow = MutableStateFlow("")
    /**
     * Delegates to the flow's value, so assigning the name also updates the flow's collectors.
     */
    var playlistName by createPlaylistFlow::value

    /**
     * Takes the provider that is current when called, suspending until currentDataSource emits.
     */
    suspend fun createPlaylist(): Any? = library.currentDataSource.first().createPlaylist(playlistName)
}

/** The providers to pick from, and the one picked. */
class ProvidersViewModel(private val library: MediaLibrary) : ViewModel() {
    /**
     * The library's flow of providers to choose from.
     */
    val providers = library.providersFlow

    /** The provider picked, which the main screen names. */
    val stateFlow = library.currentProvider

    /**
     * Passes the item's type and id to the library.
     */
    suspend fun select(item: app.model.SelectorItem) = library.selectProvider(item.type, item.id)

    /** Whether each mounted storage volume is a provider of its own instead of the device. */
    var splitLocalDevices
        get() = app.media.source.SplitLocalDevicesProperty.INSTANCE.get(library.preferences) as Boolean
        set(value) = library.preferences.edit().putBoolean(MediaLibrary.SPLIT_LOCAL_DEVICES, value).apply()
}

/**
 * Adds a Subsonic or Jellyfin server ([providerType]) from the form's arguments once its URL is
 * valid, or edits or deletes the stored one whose [providerId] is set; [isLoading] while the
 * stored one is read.
 */
class ManageProviderViewModel(private val library: MediaLibrary) : ViewModel() {
    /**
     * Any type but JELLYFIN is handled as Subsonic by load, save and delete.
     */
    var providerType = app.model.ProviderType.SUBSONIC
    /**
     * Null means a new provider: load and delete do nothing, and save inserts.
     */
    var providerId: Long? = null
    val isLoading = MutableStateFlow(false)

    /** The stored provider's name and arguments, once [load] read them. */
    val provider = MutableStateFlow<Pair<String, android.os.Bundle>?>(null)

    /**
     * A getter, so each use asks the database for its providerDao again.
     */
    private val dao get() = library.database.providerDao()

    suspend fun load() {
        val id = providerId ?: return
        // Reset in finally, so the flag clears even when the read throws.
        isLoading.value = true
        try {
            // A missing row leaves provider null.
            provider.value = when (providerType) {
                app.model.ProviderType.JELLYFIN -> dao.getJellyfinProvider(id)?.let {
                    it.name to androidx.core.os.bundleOf(URL to it.url, USERNAME to it.username, PASSWORD to it.password)
                }
                else -> dao.getSubsonicProvider(id)?.let {
                    it.name to androidx.core.os.bundleOf(
                        URL to it.url, USERNAME to it.username, PASSWORD to it.password,
                        app.media.SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG.key to it.useLegacyAuthentication,
                    )
                }
            }
        } finally {
            isLoading.value = false
        }
    }

    /** The URL's error, or null once the provider is stored. */
    suspend fun save(name: String, arguments: android.os.Bundle): app.model.ValidationError? {
        // A missing URL becomes an empty string and is checked like any other. A parse error
        // returns before anything is stored.
        val url = arguments.getString(URL).orEmpty()
        (app.media.MediaFieldSelector.PARSE_URL(url) as app.model.ValidationError?)?.let { return it }
        val username = arguments.getString(USERNAME).orEmpty()
        val password = arguments.getString(PASSWORD).orEmpty()
        val id = providerId
        if (providerType == app.model.ProviderType.JELLYFIN) {
            // On an edit, Jellyfin keeps the stored device identifier. A new provider, or a
            // missing row, gets a random UUID.
            val device = id?.let { dao.getJellyfinProvider(it)?.deviceIdentifier } ?: java.util.UUID.randomUUID().toString()
            // Id 0 stands for a new row, which goes to insert; an existing id goes to update.
            val provider = app.entity.JellyfinProvider(id ?: 0, name, url, username, password, device, null)
            if (id == null) dao.insert(provider) else dao.update(provider)
        } else {
            // Bundle.getBoolean returns false when the flag is absent.
            val legacy = arguments.getBoolean(app.media.SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG.key)
            val provider = app.entity.SubsonicProvider(id ?: 0, name, url, username, password, legacy)
            if (id == null) dao.insert(provider) else dao.update(provider)
        }
        // Null means the provider was stored.
        return null
    }

    suspend fun delete() {
        // Nothing is deleted without an id.
        val id = providerId ?: return
        if (providerType == app.model.ProviderType.JELLYFIN) dao.deleteJellyfinProvider(id) else dao.deleteSubsonicProvider(id)
    }

    /**
     * Both server types read their arguments under the Subsonic keys.
     */
    private companion object {
        val URL = app.media.SubsonicDataSource.URL_ARG.key
        val USERNAME = app.media.SubsonicDataSource.USERNAME_ARG.key
        val PASSWORD = app.media.SubsonicDataSource.PASSWORD_ARG.key
    }
}

/** What the server of [provider] tells about itself, once [load] asked it. */
class ProviderInformationViewModel(private val library: MediaLibrary) : ViewModel() {
    /**
     * Must be set before load, which otherwise throws because the property is uninitialized.
     */
    lateinit var provider: Pair<app.model.ProviderType, Long>
    /**
     * Null until load has finished.
     */
    val providerInfoFlow = MutableStateFlow<Any?>(null)

    suspend fun load() {
        // A source that is not a RemoteProvider gives a NOT_FOUND failure instead of server
        // information.
        val source = library.fetchSource(provider.first, provider.second)
        providerInfoFlow.value = if (source is app.providers.RemoteProvider) {
            app.fragments.coroutines.FragmentJobContinuation(13, source)()
        } else {
            result.Failure(result.ResultStatus.NOT_FOUND)
        }
    }
}

/** A track's sheet: the track with its favourite flag, which a toggle flips through its data source. */
@OptIn(ExperimentalCoroutinesApi::class)
class MediaItemViewModel(application: android.app.Application) : app.audio.PlaybackViewModel(application) {
    /**
     * Set by the screen. The state stays null until a uri arrives, and a new uri replaces the
     * previous track's flow.
     */
    val uri = MutableStateFlow<Uri?>(null)

    val state: StateFlow<Any?> = uri.filterNotNull()
        .flatMapLatest { uri -> dataSource.mediaItemsFlow(arrayOf(uri)) { it.audioFlow(uri) } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** The track once loaded, else null. */
    val favoriteState = state.map { (it as? result.LibrarySuccess<*>)?.value as app.model.AudioTrack? }

    /** The track's artist and album, to open. */
    val artistState = favoriteState.map { track ->
        track?.run { listOf(app.model.Artist(artistUri, null, artist), app.model.Album(albumUri, null, album, artistUri, artist, year)) }.orEmpty()
    }

    /** The loaded track's uri, for its playlists. */
    val loadedUri = favoriteState.map { it?.uri }

    /** Whether the track failed to load. */
    val loadFailed = state.map { it is result.Failure }

    /**
     * Runs FavoriteToggle on the IO dispatcher and suspends the caller until it finishes.
     */
    suspend fun toggleFavorite(track: app.model.AudioTrack) =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, app.audio.FavoriteToggle(this, track))
}
