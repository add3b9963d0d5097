/*
 * Renders one screen of MainActivity headlessly for inspection rather than checking anything. It
 * sets up the provider and the card, starts a Subsonic and a Jellyfin server and prints their
 * URLs, builds the activity, then selects a tab or navigates to a destination chosen from system
 * properties. After idling until the screen shows more than three texts, it prints them, lays the
 * top view out at 720 by 1280, draws it into a bitmap and saves that as a PNG.
 */
package com.bluen1nja1.twelve

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.os.bundleOf
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.fragments.MainFragment
import java.io.File
import mediastore.MediaStoreProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the device would: MainActivity with the MediaStore stand-in and an SD card, opens the screen
 * named by -Dscreen (main, providers or a tab: home, albums, artists, genres, playlists; or album, artist, genre or
 * playlist with -Duri=<its uri>), prints its texts and writes
 * target/<screen>.png. Run by the README's start command; left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        // Both are set up before the activity is built, so it reads them from the start.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        addSdCard()
        // The servers keep running for the whole method, so they can be added from the providers
        // screen.
        val servers = listOf(server.SubsonicServer().start().url, server.JellyfinServer().start().url)
        println("Subsonic and Jellyfin stand-ins at $servers (add them from the providers screen)")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = System.getProperty("screen", "main")
        // indexOf gives -1 for any name that is not a tab, which skips the tab selection.
        val tab = listOf("home", "albums", "artists", "genres", "playlists").indexOf(screen)
        // Looking up main or a tab name gives null, so no navigation happens.
        val destination = mapOf("album" to R.id.fragment_album, "artist" to R.id.fragment_artist, "genre" to R.id.fragment_genre, "playlist" to R.id.fragment_playlist, "providers" to R.id.fragment_provider_selector)[screen]
        if (tab >= 0) (activity.currentFragment as MainFragment).select(tab)
        // The uri argument is null when -Duri is not set.
        if (destination != null) activity.navController.navigate(destination, bundleOf(ItemFragment.ARG_URI to System.getProperty("uri")))
        // Loading is asynchronous; idling until more than three texts show waits for content
        // instead of capturing an empty screen.
        idleUntil { texts(activity.top()).size > 3 }
        // The top view is read again after idling, since navigation may have replaced it.
        val root = activity.top()
        texts(root).forEach(::println)
        // Exact specs force the 720 by 1280 size whatever the layout would request.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality value of 100 does not change the output.
        File("target/$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/$screen.png")
    }
}
