/*
 * Hosts every screen and ties them to one media library. onCreate builds the library, sets the
 * layout and shows the main screen through navController, which maps each destination id to the
 * constructor of its fragment. View models requested from the activity, such as PlaybackViewModel
 * through activityViewModels, are built by defaultViewModelProviderFactory with that library, so
 * onCreate must have run first.
 */
package com.bluen1nja1.twelve

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavHost
import app.audio.MediaLibraryViewModel
import app.media.source.MediaLibrary
import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment
import com.bluen1nja1.twelve.fragments.AlbumFragment
import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment
import com.bluen1nja1.twelve.fragments.ArtistFragment
import com.bluen1nja1.twelve.fragments.GenreFragment
import com.bluen1nja1.twelve.fragments.MainFragment
import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import com.bluen1nja1.twelve.fragments.ManageProviderFragment
import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment
import com.bluen1nja1.twelve.fragments.ProviderSelectorDialogFragment
import com.bluen1nja1.twelve.fragments.PlaylistFragment
import com.bluen1nja1.twelve.fragments.SearchFragment
import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import com.bluen1nja1.twelve.fragments.LyricsFragment
import com.bluen1nja1.twelve.fragments.QueueFragment
import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment

/** The app's one activity: it builds the media library and shows the screens, the tabs first. */
class MainActivity : FragmentActivity(), NavHost, HasDefaultViewModelProviderFactory {
    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException. The
     * factory reads it inside create, not when the factory object is built.
     */
    lateinit var mediaLibrary: MediaLibrary
        private set

    /**
     * Built on first access, which the navigate call in onCreate triggers. The map gives, for each
     * destination id, the constructor reference that makes its fragment.
     */
    override val navController by lazy {
        NavController(
            this,
            mapOf(
                R.id.fragment_main to ::MainFragment,
                R.id.fragment_album to ::AlbumFragment,
                R.id.fragment_artist to ::ArtistFragment,
                R.id.fragment_genre to ::GenreFragment,
                R.id.fragment_playlist to ::PlaylistFragment,
                R.id.fragment_search to ::SearchFragment,
                R.id.fragment_add_or_remove_from_playlists to ::AddOrRemoveFromPlaylistsFragment,
                R.id.fragment_create_playlist to ::CreatePlaylistDialogFragment,
                R.id.fragment_provider_selector to ::ProviderSelectorDialogFragment,
                R.id.fragment_media_item to ::MediaItemBottomSheetDialogFragment,
                R.id.fragment_manage_provider to ::ManageProviderFragment,
                R.id.fragment_provider_information to ::ProviderInformationBottomSheetDialogFragment,
                R.id.fragment_now_playing to ::NowPlayingFragment,
                R.id.fragment_lyrics to ::LyricsFragment,
                R.id.fragment_queue to ::QueueFragment,
                R.id.fragment_playback_control to ::PlaybackControlBottomSheetDialogFragment,
                R.id.fragment_now_playing_stats to ::NowPlayingStatsDialogFragment,
            ),
        )
    }

    /** Makes each view model with the media library, given to its constructor or after it. */
    override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
        // Picks the constructor by type. MediaLibraryViewModel subclasses get the Application and
        // then the library; any other view model gets the library directly.
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (MediaLibraryViewModel::class.java.isAssignableFrom(modelClass)) {
                // Needs a public constructor taking only Application. dataSource is set after
                // newInstance returns, so the view model's init blocks run before it is set.
                modelClass.getConstructor(Application::class.java).newInstance(application)
                    .also { (it as MediaLibraryViewModel).dataSource = mediaLibrary }
            } else {
                // getConstructor throws NoSuchMethodException when the class has no public
                // constructor taking MediaLibrary.
                modelClass.getConstructor(MediaLibrary::class.java).newInstance(mediaLibrary)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The library gets the application context, which outlives this activity. It is made
        // before the first navigation, so screens find it set.
        mediaLibrary = MediaLibrary(applicationContext)
        setContentView(R.layout.activity_main)
        fragmentContainer = requireViewById(R.id.fragment_container)
        navController.navigate(R.id.fragment_main)
    }
}
