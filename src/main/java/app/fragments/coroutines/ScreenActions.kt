/*
 * Handlers for the media-item sheet, the playlist screens, the main screen's tab bar and the
 * create-playlist dialog. Each is a suspend function object or FlowCollector that gets one emitted
 * value at a time, such as a loaded track, a flag, an index or a name. It writes that value to
 * views or passes a tap on to the screen's view model. Most handlers read views through
 * requireView, so they must run only while the fragment's view exists.
 */
@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST", "FunctionName")

package app.fragments.coroutines

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.model.AudioTrack
import app.model.SelectorItem
import app.model.PlaylistRow
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment
import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.fragments.MainFragment
import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import com.bluen1nja1.twelve.fragments.PlaylistFragment
import com.bluen1nja1.twelve.ui.views.FullscreenLoadingProgressBar
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import result.LibrarySuccess

/** The sheet's header: the track's title, artist and album once it is loaded. */
class MediaItemSheetLoader(
    private val fragment: MediaItemBottomSheetDialogFragment,
    private val scope: CoroutineScope,
    completion: Continuation<Any?>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        // A null or failed state, or a success with a null value, returns and leaves the header as
        // it was.
        val track = (state as? LibrarySuccess<*>)?.value as AudioTrack? ?: return
        ItemFragment.showHeader(fragment.requireView(), track.title, track.artist, track.album)
    }
}

/** The sheet's header when the track is not found. */
class MediaItemSheetFailureAction(private val fragment: MediaItemBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (Boolean) -> Unit {
    override suspend fun invoke(failed: Boolean) {
        // A false flag does nothing, so it never clears a header that is already shown.
        if (failed) ItemFragment.showHeader(fragment.requireView(), fragment.getString(R.string.no_elements), null, null)
    }
}

/** The favourite button, shown for a loaded track: its text by the track's flag, and a tap flips it. */
class MediaItemFavoriteAction(private val fragment: MediaItemBottomSheetDialogFragment) : suspend (AudioTrack?) -> Unit {
    override suspend fun invoke(track: AudioTrack?) = fragment.favoriteButton.run {
        // A null track hides the button and stops there, leaving the old text and listener in
        // place.
        visibility = if (track == null) View.GONE else View.VISIBLE
        if (track == null) return@run
        setText(if (track.isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites)
        // The listener captures this track and is replaced with every new one. The toggle runs in
        // the view's lifecycle scope, so it is cancelled when the view is destroyed.
        setOnClickListener { fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.viewModel.toggleFavorite(track) } }
    }
}

/** The button to the playlists of the track at the uri, shown once it is loaded. */
class MediaItemSheetAction(private val fragment: MediaItemBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (Uri?) -> Unit {
    override suspend fun invoke(uri: Uri?) = fragment.playlistsButton.run {
        // The listener is set even while the button is hidden, and it passes the uri as a string
        // under ARG_URI.
        visibility = if (uri == null) View.GONE else View.VISIBLE
        setOnClickListener {
            fragment.findNavController().navigate(R.id.fragment_add_or_remove_from_playlists, bundleOf(ItemFragment.ARG_URI to uri.toString()))
        }
    }
}

/** The sheet's rows: the track's artist and album. */
class MediaItemStateCollector(private val fragment: MediaItemBottomSheetDialogFragment) : suspend (List<Any>) -> Unit {
    override suspend fun invoke(rows: List<Any>) {
        // The rows replace the adapter's items as a whole.
        fragment.adapter.items = rows
    }
}

/** Kind 0: the sheet's progress bar, shown while the track loads. */
fun MediaItemSheetLoadingTask(fragment: MediaItemBottomSheetDialogFragment, scope: CoroutineScope, completion: Continuation<Any?>?, kind: Int) =
    FlowCollector<Boolean> { loading -> fragment.progressBar.visibility = if (loading) View.VISIBLE else View.GONE }

/** Kind 2: the playlist screen's state, shown as it comes; the first one ends the loading bar. */
class PlaylistStateAction(
    private val fragment: PlaylistFragment,
    private val scope: CoroutineScope,
    completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() = fragment.viewModel.state.collect {
        // Uses collect, not collectLatest, so every state is shown in order. A null state leaves
        // the bar as it is, so once the bar is hidden it stays hidden.
        if (it != null) fragment.fullscreenLoadingProgressBar.visibility = View.GONE
        fragment.show(it)
    }
}

/** Shows the bar, then runs [task], which hides it once the screen is ready. */
suspend fun FullscreenLoadingProgressBar.runWhenReady(task: suspend () -> Unit) {
    // The bar is shown before the task starts, and runWhenReady returns only when the task does.
    visibility = View.VISIBLE
    task()
}

/** Shows the main screen's tab at an index. */
class MainFragmentAction(private val fragment: MainFragment, completion: Continuation<Any?>?) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) = fragment.show(index)
}

/**
 * The tab bar is looked up again on every use, so the view must exist each time.
 */
private val MainFragment.tabBar get() = requireView().requireViewById<LinearLayout>(R.id.tabs)

/** Marks the button of the tab at an index. */
class MainFragmentTabBarAction(private val fragment: MainFragment, completion: Continuation<Any?>?) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) = fragment.tabBar.run {
        // With four buttons and index 2, only the third button is selected; an index outside 0
        // until childCount selects none.
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}

/** Names the provider picked on the providers button, the last of the bar. */
class MainFragmentStateAction(private val scope: CoroutineScope, private val fragment: MainFragment, completion: Continuation<Any?>?) :
    suspend (SelectorItem?) -> Unit {
    /**
     * A null provider falls back to the providers string. The bar's last child is cast to Button,
     * and the cast throws if it is anything else.
     */
    override suspend fun invoke(provider: SelectorItem?) = fragment.tabBar.run {
        (getChildAt(childCount - 1) as Button).text = provider?.name ?: fragment.getString(R.string.providers)
    }
}

/** The create button works once the name is not blank. */
class CreatePlaylistAction(private val fragment: CreatePlaylistDialogFragment, completion: Continuation<Any?>?) : suspend (String) -> Unit {
    override suspend fun invoke(name: String) {
        // Blank means empty or only whitespace: "  " disables the button, while " a " enables it.
        fragment.createButton.isEnabled = name.isNotBlank()
    }
}

/** Kind 0: puts the track in the playlist of the row, or takes it out. */
class PlaylistToggleTask(
    private val row: Pair<*, *>,
    private val fragment: AddOrRemoveFromPlaylistsFragment,
    completion: Continuation<Any?>?,
    private val kind: Int,
) : suspend () -> Unit {
    /**
     * The cast is unchecked, so the row must pair a PlaylistRow with a Boolean for toggle to
     * receive the right type.
     */
    override suspend fun invoke() = fragment.viewModel.toggle(row as Pair<PlaylistRow, Boolean>)
}
