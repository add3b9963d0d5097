/*
 * Keeps one shared list of providers, each a selector item with its data source, built from the
 * split setting, the mounted volumes and the server rows of the database. From it come the enabled
 * providers, the current one picked by the type and id in the preferences, and that one's data
 * source. Calls by uri go to the first enabled source whose owns accepts the uri. The
 * continuation, mapper and lambda classes of this package carry its suspend calls and flow steps.
 */
package app.media.source

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.preference.PreferenceManager
import android.provider.MediaStore
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.room.Room
import app.entity.JellyfinProvider
import app.entity.SubsonicProvider
import app.media.JellyfinDataSource
import app.media.MediaLibraryFallback
import app.media.MediaSource
import app.media.MediaStoreDataSource
import app.media.SubsonicDataSource
import app.model.SelectorItem
import app.model.ProviderType
import app.pipeline.LambdaDispatcher
import app.pipeline.PreferenceUtilsKt
import app.pipeline.StorageListener
import com.bluen1nja1.twelve.database.TwelveDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import okhttp3.Cache
import result.Failure
import result.ResultStatus

/**
 * The app's media library: the device's own media, split by storage volume when the user asks,
 * and the servers the user added. One provider at a time is the current one, kept in the
 * preferences; a uri goes to the data source of the provider that owns it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class MediaLibrary(@JvmField val context: Context) {
    @JvmField val contentResolver: ContentResolver = context.contentResolver

    /**
     * One database for the library's lifetime; Room opens it on first use, not here.
     */
    @JvmField val database: TwelveDatabase =
        Room.databaseBuilder(context, TwelveDatabase::class.java, "twelve_database").build()

    /** The HTTP cache that every server's data source shares. */
    @JvmField val cache = Cache(File(context.cacheDir, "http"), 50L * 1024 * 1024)

    /** The device's media, all volumes together. */
    @JvmField val localDataSource = MediaStoreDataSource(contentResolver, MediaStore.VOLUME_EXTERNAL, database)

    /**
     * Holds the split setting and the current provider's type and id.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val storageManager = context.getSystemService(StorageManager::class.java)!!

    /** The mounted volumes, again each time a volume changes state. */
    private val volumes: Flow<List<StorageVolume>> = callbackFlow {
        val listener = StorageListener(LambdaDispatcher(this, 3, storageManager))
        // The present volumes go out first, so a collector gets a list without waiting for a
        // change.
        trySend(storageManager.storageVolumes)
        storageManager.registerStorageVolumeCallback(context.mainExecutor, listener)
        // awaitClose keeps the flow open until its collector stops, then runs this block once.
        awaitClose { LambdaDispatcher(storageManager, 2, listener).invoke() }
    }.mapLatest(MountedVolumeFilter(2, null) as suspend (List<StorageVolume>) -> List<StorageVolume>)

    /**
     * SupervisorJob keeps one failing launch, such as a play count, from cancelling the others or
     * the shared provider flow.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Every provider with its data source: the device, its volumes, then the servers; shared, so each source is built once. */
    private val providers: Flow<List<Pair<SelectorItem, MediaSource>>> = CombinedFlow(
        arrayOf(
            combine(
                PreferenceUtilsKt.observePreferences(preferences, arrayOf(SPLIT_LOCAL_DEVICES), SplitLocalDevicesProperty.INSTANCE),
                volumes,
                LocalItemMapper(this, null) as suspend (Any?, List<StorageVolume>) -> List<Pair<SelectorItem, MediaSource>>,
            ),
            database.providerDao().observeSubsonicProviders()
                .mapLatest(SubsonicItemMapper(this, null) as suspend (List<SubsonicProvider>) -> List<Pair<SelectorItem, MediaSource>>),
            database.providerDao().observeJellyfinProviders()
                .mapLatest(JellyfinItemMapper(this, null) as suspend (List<JellyfinProvider>) -> List<Pair<SelectorItem, MediaSource>>),
        ),
        0,
    ).shareIn(scope, SharingStarted.Lazily, 1) as Flow<List<Pair<SelectorItem, MediaSource>>>

    /**
     * Not shared itself: each collector maps providers again, but providers replays its last list,
     * so this costs no rebuild. E.g. with split false the device stays and every volume is
     * dropped.
     */
    private val enabledProviders = providers.map { pairs -> pairs.filter { it.first.enabled } }

    /** The providers the user can pick from. */
    val providersFlow: Flow<List<SelectorItem>> = providers
        .mapLatest(PairFirstMapper(2, null) as suspend (List<Pair<SelectorItem, MediaSource>>) -> List<SelectorItem>)
        .mapLatest(FilterEnabledItems(2, null) as suspend (List<SelectorItem>) -> List<SelectorItem>)

    /**
     * Unset keys fall back to LOCAL and 0, which name the device entry, so with nothing saved the
     * device is current.
     */
    private val currentKey = PreferenceUtilsKt.observePreferences(preferences, arrayOf(PROVIDER_TYPE, PROVIDER_ID)) { it: Any? ->
        (it as SharedPreferences).getString(PROVIDER_TYPE, ProviderType.LOCAL.name) to it.getLong(PROVIDER_ID, 0)
    } as Flow<Pair<String, Long>>

    /** The chosen provider with its data source; the device until the user picks another. */
    private val current = combine(enabledProviders, currentKey) { pairs, (type, id) ->
        pairs.firstOrNull { (item) -> item.type.name == type && item.id == id }
    }

    /**
     * Null when the saved provider is absent or disabled, e.g. a volume id while split is false,
     * since current looks only among enabled providers.
     */
    val currentProvider: Flow<SelectorItem?> = current.map { it?.first }

    /** Counts one play of each track the player starts, through the data source that owns it. */
    val playCounter = object : Player.Listener {
        // A null item returns at once; otherwise the media id is parsed as a uri, and only a uri
        // that an enabled source owns is counted.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val uri = Uri.parse(mediaItem?.mediaId ?: return)
            // Runs in the library's scope on Dispatchers.Default, so the player callback returns
            // before the count is written.
            scope.launch { resolveUri(uri)?.increasePlayCount(uri) }
        }
    }

    /** The current provider's data source, or one with no content when that provider is gone. */
    val currentDataSource: Flow<MediaSource> = current.map { it?.second ?: MediaLibraryFallback.INSTANCE }

    /** Makes that provider the current one. */
    suspend fun selectProvider(type: ProviderType, id: Long?) {
        // A null id is stored as 0, so LOCAL with null picks the device; apply returns before the
        // write reaches disk.
        preferences.edit().putString(PROVIDER_TYPE, type.name).putLong(PROVIDER_ID, id ?: 0).apply()
    }

    /** That provider's data source, if there is such a provider. */
    suspend fun fetchSource(type: ProviderType, id: Long?): MediaSource? =
        providers.first().firstOrNull { (item) -> item.type == type && item.id == id }?.second

    /** What [block] makes of that provider's data source; NOT_FOUND when there is no such provider. */
    suspend fun withProviderDataSource(type: ProviderType, id: Long?, block: (MediaSource) -> Any?): Flow<Any?> =
        fetchSource(type, id)?.let { block(it) as Flow<Any?> } ?: flowOf(Failure(ResultStatus.NOT_FOUND))

    /** The data source that owns [uri], among the enabled providers. */
    suspend fun resolveUri(uri: Uri): MediaSource? = owner(enabledProviders.first(), uri)

    /** Runs [block] once on the data source of each group of [uris] that one source owns. */
    suspend fun loadMediaItems(uris: Array<Uri>, block: suspend (MediaSource) -> Any?): List<Any?> {
        // One snapshot of the enabled providers, so every uri is matched against the same list.
        val pairs = enabledProviders.first()
        // Unowned uris are dropped and each source runs once, in order of its first uri; e.g. two
        // device uris and one server uri give two block calls, device first, and two results.
        return uris.mapNotNull { owner(pairs, it) }.distinct().map { block(it) }
    }

    /** What [block] makes of the data source that owns all of [uris]; NOT_FOUND when none does. */
    fun mediaItemsFlow(uris: Array<Uri>, block: (MediaSource) -> Any?): Flow<Any?> = enabledProviders.flatMapLatest { pairs ->
        val owners = uris.map { owner(pairs, it) }.distinct()
        // owners keeps null for an unowned uri, so an owned and an unowned uri, two owners or an
        // empty array all give NOT_FOUND. flatMapLatest drops the old block's flow whenever the
        // enabled list changes.
        owners.singleOrNull()?.let { block(it) as Flow<Any?> } ?: flowOf(Failure(ResultStatus.NOT_FOUND))
    }

    /** The item [uri] names. */
    fun mediaItemFlow(uri: Uri): Flow<Any?> = mediaItemsFlow(arrayOf(uri), MediaItemsDataSourceFlowLambda(uri, 0))

    /**
     * The first match in list order wins: device, volumes, then servers; a source of any other
     * type never matches.
     */
    private fun owner(pairs: List<Pair<SelectorItem, MediaSource>>, uri: Uri): MediaSource? = pairs.firstOrNull { (_, source) ->
        when (source) {
            is MediaStoreDataSource -> source.owns(uri)
            is SubsonicDataSource -> source.owns(uri)
            is JellyfinDataSource -> source.owns(uri)
            else -> false
        }
    }?.second

    companion object {
        /** Only volumes in these states are listed. */
        @JvmField val MOUNTED_STATES = arrayOf(android.os.Environment.MEDIA_MOUNTED, android.os.Environment.MEDIA_MOUNTED_READ_ONLY)

        /**
         * True lists each volume as its own provider and disables the whole-device one; false does
         * the reverse.
         */
        const val SPLIT_LOCAL_DEVICES = "split_local_devices"
        /**
         * Written together by selectProvider and read as a pair by currentKey.
         */
        private const val PROVIDER_TYPE = "provider_type"
        private const val PROVIDER_ID = "provider_id"

        /** The current provider. */
        @JvmStatic
        suspend fun loadState(library: MediaLibrary): SelectorItem? = library.currentProvider.first()
    }
}
