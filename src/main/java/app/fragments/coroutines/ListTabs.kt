/*
 * Three library tabs built on SortedListFragment. Each one names its view model, offers one
 * sorting strategy with its label and a sortingKind number, and overrides load, which runs as a
 * suspending job. Artists and Genres hand their loading to FragmentJobContinuation. Playlists
 * collects through its own collectors and puts a fixed new-playlist row ahead of any successful
 * list before the base fragment shows it.
 */
package app.fragments.coroutines

import androidx.fragment.app.viewModels
import android.net.Uri
import app.model.PlaylistKind
import app.model.PlaylistRow
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.SortedListFragment
import com.bluen1nja1.twelve.viewmodels.ArtistsListViewModel
import com.bluen1nja1.twelve.viewmodels.GenresListViewModel
import com.bluen1nja1.twelve.viewmodels.PlaylistsListViewModel
import kotlinx.coroutines.CoroutineScope
import search.SortingStrategy

/** The Artists tab. */
class ArtistsFragment : SortedListFragment() {
    override val listViewModel by viewModels<ArtistsListViewModel>()
    override val sortingStrategies = listOf(SortingStrategy.ARTIST to R.string.sort_artist)
    override val sortingKind = 4

    override suspend fun load(scope: CoroutineScope) {
        // The job runs as soon as it is built, and load returns only when the job does.
        FragmentJobContinuation(5, this)()
    }
}

/** The Genres tab. */
class GenresFragment : SortedListFragment() {
    /**
     * This is kept as a public field so that collectViewModelSortingRule reaches the same Lazy;
     * the view model is made on the first read of value and reused after that.
     */
    @JvmField val viewModelLazy: Lazy<GenresListViewModel> = viewModels()
    override val listViewModel get() = viewModelLazy.value
    override val sortingStrategies = listOf(SortingStrategy.GENRE to R.string.sort_genre)
    override val sortingKind = 5

    override suspend fun load(scope: CoroutineScope) {
        FragmentJobContinuation(8, this)()
    }
}

/** The Playlists tab: a row that makes a new playlist, the favourites, then the playlists. */
class PlaylistsFragment : SortedListFragment() {
    override val listViewModel by viewModels<PlaylistsListViewModel>()
    override val sortingStrategies = listOf(SortingStrategy.ALBUM_TITLE to R.string.sort_album_title)
    override val sortingKind = 8

    /** The first row, which asks for a new playlist. */
    @JvmField val newPlaylistItem = PlaylistRow(Uri.EMPTY, null, null, PlaylistKind.PLAYLIST)

    /**
     * By lazy, the binder is built on first use, after the fragment has been constructed.
     */
    override val adapter by lazy { ItemBinder(this, ItemComparator(1)) }

    /**
     * A success is rebuilt with the new-playlist row first, so a success of [A, B] is shown as
     * [row, A, B] and an empty success still shows the one row. A null or failed state passes
     * through unchanged.
     */
    override fun showState(state: Any?) = super.showState(
        (state as? result.LibrarySuccess<*>)?.let { result.LibrarySuccess(listOf(newPlaylistItem) + (it.value as List<*>)) } ?: state,
    )

    override suspend fun loadWhileStarted() = LifecycleFlowCollector(this)

    override suspend fun load(scope: CoroutineScope) = PlaylistsLoadCollector(this)
}
