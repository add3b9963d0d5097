/*
 * Tests MediaLibrary's provider list, provider selection and Uri routing across the device's
 * MediaStore, an added SD card volume and a Subsonic server, and the round trip of sort rules
 * through shared preferences. The provider and the card are set up before the library is
 * constructed, so the library sees both. Each check waits on a flow with first { ... } because
 * provider changes reach the flows asynchronously.
 */
package app.media.source

import android.net.Uri
import android.os.Build
import app.entity.SubsonicProvider
import app.media.MediaLibraryFallback
import app.media.SubsonicDataSource
import app.media.value
import app.model.Album
import app.model.ProviderType
import app.pipeline.PreferenceUtilsKt
import com.bluen1nja1.twelve.addSdCard
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import search.SortingRule
import search.SortingStrategy
import server.SubsonicServer

@RunWith(RobolectricTestRunner::class)
class MediaLibraryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = SubsonicServer().start()
    private val library: MediaLibrary

    /**
     * The order matters: the library is built last, after the provider and the card it will read.
     */
    init {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        addSdCard()
        library = MediaLibrary(context)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun providersSelectionAndRouting() = runBlocking {
        // The row is inserted with id 0; the id returned by insert is the one selectProvider takes
        // below.
        val id = library.database.providerDao().insert(SubsonicProvider(0, "Home", server.url, server.library.user, server.library.password, false))
        // Waits until the inserted row shows up alongside the device entry.
        val providers = library.providersFlow.first { it.size == 2 }
        // The device entry is named after Build.MODEL.
        assertEquals(listOf(Build.MODEL, "Home"), providers.map { it.name })
        // Until a provider is selected, the local source is the current one.
        assertSame(library.localDataSource, library.currentDataSource.first())

        library.selectProvider(ProviderType.SUBSONIC, id)
        // Waits for the switch, because the first value may still be the local source.
        val subsonic = library.currentDataSource.first { it is SubsonicDataSource }
        val albums = subsonic.observeAlbums(SortingRule()).value<List<Album>>()
        // a uri goes to the source that owns it
        assertSame(subsonic, library.resolveUri(albums.first().uri))
        assertSame(library.localDataSource, library.resolveUri(Uri.parse("content://media/external/audio/albums/10")))
        // mediaItemFlow routes the Uri to the local source and returns that source's album screen.
        assertEquals("Harbour Lights", library.mediaItemFlow(Uri.parse("content://media/external/audio/albums/10"))
            .value<Pair<Album, *>>().first.title)

        // split: the volume instead of the device, which is then gone as the current provider
        library.preferences.edit().putBoolean(MediaLibrary.SPLIT_LOCAL_DEVICES, true).apply()
        // Waits until the device entry at the head of the list is replaced by the volume.
        assertEquals(listOf("SD card", "Home"), library.providersFlow.first { it.first().name != Build.MODEL }.map { it.name })
        library.selectProvider(ProviderType.LOCAL, 0)
        assertSame(MediaLibraryFallback.INSTANCE, library.currentDataSource.first())
        // With splitting on, the first provider is the SD card volume; its type and id are passed
        // back unchanged.
        val card = library.providersFlow.first().first()
        library.selectProvider(card.type, card.id)
        val volume = library.currentDataSource.first { it !== MediaLibraryFallback.INSTANCE }
        // The card volume holds only Card Tricks.
        assertEquals(listOf("Card Tricks"), volume.observeAlbums(SortingRule()).value<List<Album>>().map { it.title })
    }

    @Test
    fun sortingRulesAreKept() = runBlocking {
        val preferences = library.preferences
        // The loader re-reads both keys, and first() collects a fresh value on each call.
        val rules = PreferenceUtilsKt.observePreferences(preferences, arrayOf("albums_sorting_strategy", "albums_sorting_reverse")) {
            PreferenceUtilsKt.loadPreference(it as android.content.SharedPreferences, "albums_sorting_strategy", "albums_sorting_reverse", SortingRule())
        }
        // With neither key stored, the default rule is returned.
        assertEquals(SortingRule(), rules.first())
        PreferenceUtilsKt.savePreference(preferences, "albums_sorting_strategy", "albums_sorting_reverse", SortingRule(SortingStrategy.YEAR, true))
        assertEquals(SortingRule(SortingStrategy.YEAR, true), rules.first())
        // a stored name that no longer is a strategy falls back to the default one
        preferences.edit().putString("albums_sorting_strategy", "PLAY_COUNT").apply()
        // Only the strategy falls back to its default; the reverse flag stored earlier as true is
        // kept.
        assertEquals(SortingRule(SortingStrategy.ALBUM_TITLE, true), rules.first())
    }
}
