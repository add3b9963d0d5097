package app.fragments.coroutines

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.model.Artist
import app.model.NamedItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.fragments.SortedListFragment
import com.bluen1nja1.twelve.viewmodels.ArtistsListViewModel
import com.bluen1nja1.twelve.viewmodels.GenresListViewModel
import com.bluen1nja1.twelve.viewmodels.PlaylistsListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import search.SearchFilter

/** The Artists tab. */
class GenreViewModel : SortedListFragment() {
    override val listViewModel by viewModels<ArtistsListViewModel>()
    override val sortingStrategies = listOf(SearchFilter.ARTIST to R.string.sort_artist)

    override fun texts(item: Any) = ItemFragment.describe(requireContext(), item as Artist)

    override fun open(item: Any) = ItemFragment.open(this, item)

    override suspend fun load(scope: CoroutineScope) = coroutineScope { GenreLoadCollector(this@GenreViewModel)() }
}

/** The Genres tab; [state] is its view model, as the first commit's collectors read it. */
class PlayerViewModel : SortedListFragment() {
    @JvmField val state: Lazy<GenresListViewModel> = viewModels()
    override val listViewModel get() = state.value
    override val sortingStrategies = listOf(SearchFilter.GENRE to R.string.sort_genre)

    override fun texts(item: Any) = ItemFragment.describe(requireContext(), item as NamedItem)

    override fun open(item: Any) = ItemFragment.open(this, item)

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(scope: CoroutineScope) {
        (ProviderStateCollector(this, null) as suspend (CoroutineScope) -> Any?)(scope)
    }
}

/** The Playlists tab: a row that makes a new playlist, the favourites, then the playlists. */
class SettingsViewModel : SortedListFragment() {
    override val listViewModel by viewModels<PlaylistsListViewModel>()
    override val sortingStrategies = listOf(SearchFilter.ALBUM_TITLE to R.string.sort_album_title)

    override fun texts(item: Any) = ItemFragment.describe(requireContext(), item)

    override fun open(item: Any) =
        if (item == newPlaylistRow) findNavController().navigate(R.id.fragment_create_playlist) else ItemFragment.open(this, item)

    private val newPlaylistRow by lazy { getString(R.string.new_playlist) }

    override fun showState(state: Any?) = super.showState(
        (state as? result.LibrarySuccess<*>)?.let { result.LibrarySuccess(listOf(newPlaylistRow) + (it.value as List<*>)) } ?: state,
    )

    override suspend fun load(scope: CoroutineScope) = coroutineScope { SettingsLoadCollector(this@SettingsViewModel)() }
}
