/*
 * Plays tracks of the album Winter Songs from SubsonicServer and checks the now-playing screen:
 * title, artist, lyrics moving line by line, position, buffering, the next track, the queue and
 * the stats dialog. play picks the server as the provider and taps through to the track. advance
 * then moves the main looper's clock, and idleUntil waits for the views to catch up.
 */
package com.bluen1nja1.twelve

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.SubsonicProvider
import app.model.ProviderType
import com.bluen1nja1.twelve.fragments.MainFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.SubsonicServer

@RunWith(RobolectricTestRunner::class)
class NowPlayingTest {
    init {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    /**
     * JUnit makes one instance per test, so each test gets its own server, which stop ends after
     * the test even when it fails.
     */
    private val server = SubsonicServer().start()

    @After
    fun stop() = server.stop()

    /**
     * The headline views of the first list in the activity window; requireViewById throws instead
     * of giving an empty list when there is no list.
     */
    private fun MainActivity.rows() = window.decorView.requireViewById<RecyclerView>(R.id.recyclerView)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.headlineTextView) } }

    /**
     * Clicks the laid-out row with that headline; first throws at once when it is not among the
     * children.
     */
    private fun MainActivity.tap(row: String) = window.decorView.requireViewById<RecyclerView>(R.id.recyclerView)
        .let { list -> (0 until list.childCount).map(list::getChildAt) }
        .first { it.requireViewById<TextView>(R.id.headlineTextView).text == row }.performClick()

    private fun MainActivity.view(id: Int) = window.decorView.requireViewById<View>(id)

    private fun MainActivity.text(id: Int) = (view(id) as TextView).text.toString()

    /** Plays [track] of the album Winter Songs, on a Subsonic server picked as the provider. */
    private fun play(track: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val library = activity.mediaLibrary
        // The provider is picked before the albums tab is selected, so that tab lists the server's
        // albums.
        runBlocking {
            val id = library.database.providerDao().insert(SubsonicProvider(0, "Home", server.url, server.library.user, server.library.password, false))
            library.selectProvider(ProviderType.SUBSONIC, id)
        }
        (activity.currentFragment as MainFragment).select(1)
        idleUntil { activity.rows().any { it.text == "Winter Songs" } }
        activity.tap("Winter Songs")
        idleUntil { activity.rows().any { it.text == track } }
        activity.tap(track)
        idleUntil { activity.window.decorView.findViewById<View>(R.id.titleTextView) != null }
        return activity
    }

    /**
     * Moves the main looper's clock forward and runs whatever falls due in that time.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The previous, current and next lines, in that order.
     */
    private fun MainActivity.lyrics() = listOf(R.id.previousLyricsView, R.id.currentLyricsView, R.id.nextLyricsView).map { text(it) }

    @Test
    fun aTrackPlaysWithItsLyricsLineByLineThenTheNextOne() {
        val activity = play("1. First Snow")
        idleUntil { activity.text(R.id.titleTextView) == "First Snow" && activity.view(R.id.lyricsCard).visibility == View.VISIBLE }
        assertEquals("Northern Lights", activity.text(R.id.artistTextView))
        // At the start there is no previous line, so its text is empty.
        assertEquals(listOf("", "White on the hills", "Quiet on the road"), activity.lyrics())
        assertEquals(View.VISIBLE, activity.view(R.id.bufferingIndicator).visibility)

        // After 13 seconds, the second line is current, the position reads 00:12 and buffering is
        // over.
        advance(13)
        idleUntil { activity.lyrics()[1] == "Quiet on the road" }
        assertEquals(listOf("White on the hills", "Quiet on the road", "Home before the night"), activity.lyrics())
        assertEquals("00:12", activity.text(R.id.positionTextView))
        assertEquals(View.GONE, activity.view(R.id.bufferingIndicator).visibility)

        // at its end the next track plays, which has no lyrics
        advance(190)
        idleUntil { activity.text(R.id.titleTextView) == "Thaw" }
        idleUntil { activity.view(R.id.lyricsCard).visibility == View.GONE }
    }

    @Test
    fun theQueueListsTheAlbum() {
        val activity = play("2. Thaw")
        activity.view(R.id.queueButton).performClick()
        // The queue holds the whole album in order, even though its second track was tapped.
        idleUntil { activity.rows().map { it.text } == listOf("First Snow", "Thaw", "Long Night") }
    }

    @Test
    fun theStatsShowTheTrackAndTheOutput() {
        val activity = play("1. Long Night")
        activity.view(R.id.statsButton).performClick()
        // Read again at each call, because the dialog's window exists only once the dialog
        // fragment is shown.
        val stats = { (activity.currentFragment as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView }
        idleUntil { activity.currentFragment is com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment }
        idleUntil { texts(stats()).take(5) == listOf("44100 Hz", "2 channels", "MP3", "Output: PCM 16-bit", "Mode: PCM") }
    }
}
