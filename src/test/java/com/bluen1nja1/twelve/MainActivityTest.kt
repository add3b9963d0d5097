/*
 * Drives MainActivity under Robolectric the way a user would, then checks what each screen shows.
 * It covers sorting that lasts across a restart, the album, artist, genre and playlist screens,
 * home sections, search, playlists and favourites edited from a track's sheet, Subsonic and
 * Jellyfin providers, a storage volume, dragging a row and dismissing a sheet. Every step is
 * followed by idleUntil, because lists fill in and screens change only after the looper and the
 * library's threads have run. The helpers read the window on top, so while a dialog is open its
 * texts and rows are read instead of the activity's.
 */
package com.bluen1nja1.twelve

import android.net.Uri
import android.view.MotionEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemHolder
import app.entity.SubsonicProvider
import app.fragments.coroutines.ItemBinder
import app.model.ProviderType
import com.bluen1nja1.twelve.ui.views.SortingChip
import kotlinx.coroutines.runBlocking
import mediastore.MediaStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.SubsonicServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    init {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
    }

    /** The app started on the tab [tab]: 0 home, 1 albums, 2 artists, 3 genres, 4 playlists. */
    private fun start(tab: Int = 1) = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { (it.currentFragment as com.bluen1nja1.twelve.fragments.MainFragment).select(tab) }

    /**
     * All non-empty texts of the visible views in the top window, in view order; tests match its
     * first items against a screen's header or look for one text anywhere in it.
     */
    private fun MainActivity.screen() = texts(top())

    /**
     * Only the rows the RecyclerView has laid out as children, not every adapter item; an empty
     * list while the top window has no such view, for example while a screen is still opening.
     */
    private fun MainActivity.rows() = top().findViewById<RecyclerView>(R.id.recyclerView)
        ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()

    /** The titles the list shows. */
    private fun MainActivity.titles() = rows().mapNotNull { it.findViewById<TextView>(R.id.headlineTextView)?.text?.toString() }

    @Test
    fun albumsKeepTheirOrderAcrossARestart() {
        val activity = start()
        // Waiting for all four rows keeps the comparison below from seeing a half-filled list.
        idleUntil { activity.titles().size == 4 }
        assertEquals(listOf("Unknown", "Card Tricks", "Harbour Lights", "Paper Boats"), activity.titles())
        // One click flips the order; the wait ends once the former last album comes first.
        activity.window.decorView.requireViewById<SortingChip>(R.id.sortingChip).performClick()
        idleUntil { activity.titles().first() == "Paper Boats" }
        // The first activity is finished before a new one is built, so the order seen next cannot
        // come from the old screen.
        activity.finish()

        val again = start()
        idleUntil { again.titles().size == 4 }
        // No click happens on the new activity, so the reversed order it shows is the choice made
        // on the chip outliving the activity that made it.
        assertEquals(listOf("Paper Boats", "Harbour Lights", "Card Tricks", "Unknown"), again.titles())
    }

    @Test
    fun anAlbumShowsDiscHeadersOnlyWhenItHasMoreDiscs() {
        val activity = start()
        idleUntil { activity.titles().size == 4 }
        // The album screen counts as open once its first text is the clicked title.
        fun open(title: String) {
            activity.rows().first { it.requireViewById<TextView>(R.id.headlineTextView).text == title }.performClick()
            idleUntil { activity.screen().firstOrNull() == title }
        }
        open("Harbour Lights")
        // Waiting for the second disc's header makes sure the rows past the first disc are bound
        // before the first five texts are compared.
        idleUntil { "Disc 2" in activity.screen() }
        // The header reads title, then artist and year joined by " · ", then the formats, then the
        // first disc's header above its first track.
        assertEquals(listOf("Harbour Lights", "Ada Wells · 2018", "FLAC · MP3", "Disc 1", "1. Morning Tide"), activity.screen().take(5))
        assertTrue(activity.popBackStack())
        idleUntil { activity.titles().size == 4 }
        open("Paper Boats")
        idleUntil { "1. Fold and Float" in activity.screen() }
        // With one disc, the first track follows the formats directly, with no disc header in
        // between.
        assertEquals(listOf("Paper Boats", "The Lanterns · 2021", "OGG · MP3", "1. Fold and Float"), activity.screen().take(4))
        assertTrue(activity.screen().none { it.startsWith("Disc") })
    }

    @Test
    fun theOtherTabsAndTheirScreens() {
        val activity = start()
        val tabs = activity.currentFragment as com.bluen1nja1.twelve.fragments.MainFragment
        // The playlist is made straight through the local data source before the playlists tab is
        // shown, so that tab later lists it after the built-in rows.
        runBlocking { activity.mediaLibrary.localDataSource.createPlaylist("Road") }
        tabs.select(2)
        idleUntil { activity.titles() == listOf("Unknown", "Ada Wells", "Guest Voice", "The Lanterns") }
        activity.window.decorView.requireViewById<SortingChip>(R.id.sortingChip).performClick()
        idleUntil { activity.titles() == listOf("The Lanterns", "Guest Voice", "Ada Wells", "Unknown") }
        // After the reversal, the second row is Guest Voice, whose screen has an "Appears in"
        // section naming Harbour Lights.
        activity.rows()[1].performClick()
        idleUntil { "Appears in" in activity.screen() }
        assertEquals(listOf("Guest Voice", "Albums", "Appears in", "Harbour Lights"), activity.screen().take(4))

        activity.popBackStack()
        // Tab 3 lists genres; Folk's screen shows its albums with their artists, then its tracks.
        tabs.select(3)
        idleUntil { activity.titles() == listOf("Folk", "Jazz") }
        activity.rows()[0].performClick()
        idleUntil { "Tracks" in activity.screen() }
        assertEquals(listOf("Folk", "Albums", "Harbour Lights", "Ada Wells", "Tracks", "Morning Tide"), activity.screen().take(6))

        activity.popBackStack()
        tabs.select(4)
        // The "New playlist" row and Favorites come first, so Road is row 2.
        idleUntil { activity.titles() == listOf("New playlist", "Favorites", "Road") }
        activity.rows()[2].performClick()
        idleUntil { activity.screen().firstOrNull() == "Road" }
        activity.window.decorView.requireViewById<android.widget.EditText>(R.id.playlistNameEditText).setText("Coast road")
        // The third child of the name field's parent confirms the new name; it is found by
        // position, so reordering that layout breaks this step.
        activity.window.decorView.requireViewById<android.widget.EditText>(R.id.playlistNameEditText).let {
            (it.parent as android.view.ViewGroup).getChildAt(2).performClick()
        }
        idleUntil { activity.screen().firstOrNull() == "Coast road" }
    }

    @Test
    fun homeShowsItsSectionsAndTheListsFollowTheProvider() {
        // The server is started before the activity, so it answers as soon as it is picked as the
        // provider below.
        val server = SubsonicServer().start()
        val activity = start(tab = 0)
        val library = activity.mediaLibrary
        // a track played from its album counts one play
        activity.navController.navigate(R.id.fragment_album, androidx.core.os.bundleOf("uri" to "content://media/external/audio/albums/10"))
        idleUntil { "2. Salt Wind" in activity.titles() }
        activity.rows().first { it.requireViewById<TextView>(R.id.headlineTextView).text == "2. Salt Wind" }.performClick()
        // The now-playing screen opening is what counts the play.
        idleUntil { activity.currentFragment is com.bluen1nja1.twelve.fragments.NowPlayingFragment }
        activity.popBackStack()
        // Two pops: first the now-playing screen, then the album, landing back on home.
        activity.popBackStack()
        // below the tabs and the search and providers buttons: the most played first, then the albums, artists and genres
        idleUntil { activity.screen().drop(7).take(3) == listOf("Most played", "Salt Wind", "Ada Wells") }
        // Only the order of the other section titles is checked; the items between them are
        // filtered out.
        assertEquals(listOf("Albums", "Artists", "Genres"), activity.screen().drop(10).filter { it in listOf("Albums", "Artists", "Genres") })

        val id = runBlocking {
            // The provider row goes straight into the database; insert returns the id that
            // selectProvider then takes.
            library.database.providerDao().insert(SubsonicProvider(0, "Home", server.url, server.library.user, server.library.password, false))
        }
        runBlocking { library.selectProvider(ProviderType.SUBSONIC, id) }
        // the providers button names the provider picked
        idleUntil { activity.screen()[6] == "Home" }
        (activity.currentFragment as com.bluen1nja1.twelve.fragments.MainFragment).select(1)
        // The albums tab now lists the server's albums instead of the local ones.
        idleUntil { activity.titles() == listOf("Anchors", "Desert Miles", "Winter Songs") }
        server.stop()
    }

    @Test
    fun searchFindsATrack() {
        val activity = start()
        activity.navController.navigate(R.id.fragment_search)
        // The search field exists only once the search screen's view has been made.
        idleUntil { activity.window.decorView.findViewById<android.widget.EditText>(R.id.searchEditText) != null }
        activity.window.decorView.requireViewById<android.widget.EditText>(R.id.searchEditText).setText("ferry")
        // Typing alone runs the search, with nothing submitted; one track matches, and the count
        // line agrees.
        idleUntil { activity.titles() == listOf("Night Ferry") }
        idleUntil { "1 result" in activity.screen() }
    }

    @Test
    fun playlistsAndFavouritesFromTheScreens() {
        val activity = start(tab = 4)
        idleUntil { activity.titles() == listOf("New playlist", "Favorites") }
        // The "New playlist" row opens a dialog, which top() reads.
        activity.rows()[0].performClick()
        idleUntil { activity.top().findViewById<android.widget.EditText>(R.id.playlistNameEditText) != null }
        // The create button is the second child of the name field's parent, found by position.
        val create = activity.top().requireViewById<android.widget.EditText>(R.id.playlistNameEditText)
            .let { (it.parent as android.view.ViewGroup).getChildAt(1) }
        // no playlist without a name
        assertFalse(create.isEnabled)
        activity.top().requireViewById<android.widget.EditText>(R.id.playlistNameEditText).setText("Evening")
        idleUntil { create.isEnabled }
        create.performClick()
        idleUntil { activity.titles() == listOf("New playlist", "Favorites", "Evening") }

        activity.navController.navigate(R.id.fragment_album, androidx.core.os.bundleOf("uri" to "content://media/external/audio/albums/10"))
        idleUntil { "1. Morning Tide" in activity.titles() }
        // A long click opens the track's sheet, a dialog over the album.
        activity.rows().first { it.requireViewById<TextView>(R.id.headlineTextView).text == "1. Morning Tide" }.performLongClick()
        // the track's sheet: set it as a favourite, then its playlists
        fun sheetButton(text: String) = activity.top().touchables.first { (it as? android.widget.Button)?.text == text }
        idleUntil { "Add to favorites" in activity.screen() }
        assertEquals(listOf("Morning Tide", "Ada Wells", "Harbour Lights"), activity.screen().take(3))
        sheetButton("Add to favorites").performClick()
        idleUntil { "Remove from favorites" in activity.screen() }
        sheetButton("Add to playlist").performClick()
        // The picker shows each playlist above whether it holds the track; Favorites holds it
        // because of the step above.
        idleUntil { activity.screen().take(4) == listOf("Favorites", "Holds this track", "Evening", "Does not hold this track") }
        // Each click on Evening toggles it; three clicks check in, out and in again, so the track
        // stays in Evening for the steps below.
        activity.rows()[1].performClick()
        idleUntil { activity.screen().take(4) == listOf("Favorites", "Holds this track", "Evening", "Holds this track") }
        activity.rows()[1].performClick()
        idleUntil { activity.screen().take(4) == listOf("Favorites", "Holds this track", "Evening", "Does not hold this track") }
        activity.rows()[1].performClick()
        idleUntil { activity.screen().take(4) == listOf("Favorites", "Holds this track", "Evening", "Holds this track") }

        activity.popBackStack()
        activity.popBackStack()
        // Three steps back, through the picker, the sheet and the album, reach the playlists tab.
        activity.popBackStack()
        idleUntil { activity.titles() == listOf("New playlist", "Favorites", "Evening") }
        activity.rows()[2].performClick()
        idleUntil { "Morning Tide" in activity.titles() }
        // The fourth child of the name field's parent deletes the playlist, which leaves the list
        // as it started.
        activity.window.decorView.requireViewById<android.widget.EditText>(R.id.playlistNameEditText)
            .let { (it.parent as android.view.ViewGroup).getChildAt(3).performClick() }
        idleUntil { activity.titles() == listOf("New playlist", "Favorites") }
    }

    /**
     * The first Button with that text among the top window's touchables, which hold only enabled,
     * clickable views under visible parents; first throws at once when none matches, without
     * waiting.
     */
    private fun MainActivity.button(text: String) = top().touchables.first { (it as? android.widget.Button)?.text == text }

    /** The manage-provider form's argument [index]: its text field. */
    private fun MainActivity.field(index: Int) = rows()[index].requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.textInputLayout).editText!!

    @Test
    fun aSubsonicServerIsAddedOnceItsUrlIsValidThenPicked() {
        val server = SubsonicServer().start()
        val activity = start()
        activity.navController.navigate(R.id.fragment_provider_selector)
        idleUntil { activity.titles().isNotEmpty() }
        activity.button("Add a Subsonic server").performClick()
        idleUntil { activity.top().findViewById<android.widget.EditText>(R.id.providerNameEditText) != null }
        activity.top().requireViewById<android.widget.EditText>(R.id.providerNameEditText).setText("Home")
        // The form's rows are URL, user name and password, in that order.
        activity.field(0).setText("not a url")
        activity.field(1).setText(server.library.user)
        activity.field(2).setText(server.library.password)
        activity.button("Save").performClick()
        // A malformed URL is refused with an error, and the form stays open for the next attempt.
        idleUntil { "Invalid URL" in activity.screen() }
        activity.field(0).setText(server.url)
        activity.button("Save").performClick()
        // The selector's first row is the device library; the saved provider follows it.
        idleUntil { activity.titles().drop(1) == listOf("Home") }
        activity.button("Edit").performClick()
        // The Subsonic form has four rows, and the wait also needs the saved URL back in its
        // field.
        idleUntil { activity.rows().size == 4 && activity.field(0).text.toString() == server.url }
        activity.button("Server information").performClick()
        idleUntil { "1.16.1" in activity.screen() }
        assertEquals(listOf("Version", "1.16.1", "Product name", "stub"), activity.screen().take(4))
        activity.popBackStack()
        activity.popBackStack()
        idleUntil { activity.titles().drop(1) == listOf("Home") }
        // Picking Home makes its albums the albums tab's list.
        activity.rows()[1].performClick()
        idleUntil { activity.titles() == listOf("Anchors", "Desert Miles", "Winter Songs") }
        server.stop()
    }

    @Test
    fun aJellyfinServerIsAddedTellsAboutItselfIsEditedAndDeleted() {
        // The local server is not yet in scope inside its own initializer, so server here names
        // the package.
        val server = server.JellyfinServer().start()
        val activity = start()
        activity.navController.navigate(R.id.fragment_provider_selector)
        idleUntil { activity.titles().isNotEmpty() }
        activity.button("Add a Jellyfin server").performClick()
        // The Jellyfin form has three argument rows.
        idleUntil { activity.rows().size == 3 }
        activity.top().requireViewById<android.widget.EditText>(R.id.providerNameEditText).setText("Attic")
        for ((index, text) in listOf(server.url, server.library.user, server.library.password).withIndex()) activity.field(index).setText(text)
        activity.button("Save").performClick()
        idleUntil { activity.titles().drop(1) == listOf("Attic") }

        fun edit() {
            activity.button("Edit").performClick()
            idleUntil { activity.rows().size == 3 && activity.field(0).text.toString() == server.url }
        }
        edit()
        activity.button("Server information").performClick()
        idleUntil { "10.9.11" in activity.screen() }
        assertEquals(listOf("Server name", server.library.serverName, "Version", "10.9.11"), activity.screen().take(4))
        activity.popBackStack()
        idleUntil { activity.rows().size == 3 }
        // the url's row, reused for the user name and back, keeps each argument under its own key
        val row = activity.rows()[0]
        val form = row.parent as RecyclerView
        // Binds the URL row's holder to position 1 and back to 0 by hand, as a RecyclerView does
        // when it recycles holders; the save below reaches the server only if each argument still
        // sits under its own key.
        for (position in listOf(1, 0)) (form.adapter as ItemBinder).onBindViewHolder(form.findContainingViewHolder(row) as ItemHolder, position)
        activity.top().requireViewById<android.widget.EditText>(R.id.providerNameEditText).setText("Loft")
        activity.button("Save").performClick()
        idleUntil { activity.titles().drop(1) == listOf("Loft") }
        activity.rows()[1].performClick()
        idleUntil { activity.titles() == listOf("Glass Orchard", "Lowland Hymns", "Tidal Rooms") }

        activity.navController.navigate(R.id.fragment_provider_selector)
        idleUntil { activity.titles().drop(1) == listOf("Loft") }
        edit()
        activity.button("Delete").performClick()
        // The non-empty check makes sure the list has loaded before Loft's absence counts.
        idleUntil { activity.titles().isNotEmpty() && "Loft" !in activity.titles() }
        server.stop()
    }

    @Test
    fun theSwitchListsTheSdCardWhoseAlbumsAreThenShown() {
        // The volume is registered before the activity starts, so it is already there when the
        // storage manager is asked.
        addSdCard()
        val activity = start()
        activity.navController.navigate(R.id.fragment_provider_selector)
        // Before the switch, the selector shows a single row named after the device model.
        idleUntil { activity.titles() == listOf(android.os.Build.MODEL) }
        activity.button("List each storage volume").performClick()
        idleUntil { activity.titles() == listOf("SD card") }
        activity.rows()[0].performClick()
        // Picking the card returns to the main screen, which lists only the card's album.
        idleUntil { activity.currentFragment is com.bluen1nja1.twelve.fragments.MainFragment && activity.titles() == listOf("Card Tricks") }
    }

    @Test
    fun aTrackIsDraggedToAnotherPlaceInItsPlaylist() {
        val activity = start(tab = 4)
        val source = activity.mediaLibrary.localDataSource
        val playlist = runBlocking {
            // The cast fails the test at once if creating the playlist does not succeed.
            val uri = (source.createPlaylist("Road") as result.LibrarySuccess<*>).value as Uri
            // Both tracks are added by content URI, in this order.
            for (id in listOf(100L, 103L)) source.updatePlaylistItem(uri, android.content.ContentUris.withAppendedId(source.trackUri, id))
            uri
        }
        activity.navController.navigate(R.id.fragment_playlist, androidx.core.os.bundleOf("uri" to playlist.toString()))
        idleUntil { activity.titles().size == 2 }
        val (first, second) = activity.titles()
        val row = activity.rows()[0]
        val handle = row.requireViewById<android.view.View>(R.id.dragHandle)
        // The handle must be shown and the row laid out, because the move below is one row height.
        assertTrue(handle.isShown && row.height > 0)
        // down on the handle, then one row lower, and let go there
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to row.height, MotionEvent.ACTION_UP to row.height)) {
            // Coordinates are in the handle's own frame; moving y from 0 to one row height carries
            // the row past its neighbour.
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y.toFloat(), 0))
        }
        idleUntil { activity.titles() == listOf(second, first) }
    }

    @Test
    fun theSheetsDismissActionClosesIt() {
        val activity = start()
        activity.navController.navigate(R.id.fragment_album, androidx.core.os.bundleOf("uri" to "content://media/external/audio/albums/10"))
        idleUntil { "1. Morning Tide" in activity.titles() }
        activity.rows().first { it.requireViewById<TextView>(R.id.headlineTextView).text == "1. Morning Tide" }.performLongClick()
        idleUntil { "Add to favorites" in activity.screen() }
        // The sheet is the parent of the dialog fragment's view, and it is this view that offers
        // the dismiss action.
        val sheet = (activity.currentFragment as androidx.fragment.app.DialogFragment).requireView().parent as android.view.View
        assertTrue(AccessibilityAction.ACTION_DISMISS in sheet.createAccessibilityNodeInfo().actionList)
        assertTrue(sheet.performAccessibilityAction(AccessibilityNodeInfo.ACTION_DISMISS, null))
        // Dismissing returns to the album screen that was under the sheet.
        idleUntil { activity.currentFragment is com.bluen1nja1.twelve.fragments.AlbumFragment }
        assertEquals("Harbour Lights", activity.screen().first())
    }
}
