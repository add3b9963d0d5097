/*
 * Builds the Albums tab on fragment_list. The view delegates fetch views by id, the chip offers
 * three sorting strategies and sends each pick to DispatchFunction kind 3, and
 * FragmentJobContinuation kind 3 runs while the view is started. The delegates are read with a
 * KProperty taken by index from delegatedProperties, so those indices and the array order must
 * agree.
 */
package app.fragments.coroutines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchFunction
import app.model.Album
import app.pipeline.ViewIdDelegate
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.ui.views.SortingChip
import com.bluen1nja1.twelve.viewmodels.AlbumsListViewModel
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch
import search.SortingStrategy

/** The Albums tab: the current provider's albums, sorted by the rule its chip shows. */
class AlbumsFragment : Fragment() {
    /**
     * The view model is created on first access and is scoped to this fragment, so it outlives any
     * recreation of the view.
     */
    @JvmField val viewModelLazy: Lazy<AlbumsListViewModel> = viewModels()
    @JvmField val progressBar = ViewIdDelegate(R.id.progressBar)
    @JvmField val noElementsTextView = ViewIdDelegate(R.id.noElementsTextView)
    @JvmField val recyclerView = ViewIdDelegate(R.id.recyclerView)
    @JvmField val sortingChip = ViewIdDelegate(R.id.sortingChip)

    /**
     * The adapter is built with the fragment, before any view exists. Its lambdas call
     * requireContext only when a row is described, so rows need an attached fragment.
     */
    val adapter = ItemsAdapter({ ItemFragment.describe(requireContext(), it as Album) }, { ItemFragment.open(this, it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (recyclerView.getValue(this, delegatedProperties[2]) as RecyclerView).adapter = adapter
        (sortingChip.getValue(this, delegatedProperties[3]) as SortingChip).apply {
            sortingStrategies = listOf(
                SortingStrategy.ALBUM_TITLE to R.string.sort_album_title,
                SortingStrategy.ALBUM_ARTIST to R.string.sort_album_artist,
                SortingStrategy.YEAR to R.string.sort_year,
            )
            // A new DispatchFunction is built for each selection.
            onSortingRuleSelected = { DispatchFunction(3, this@AlbumsFragment)(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to the view's lifecycle: the block is cancelled below STARTED, runs again on
            // return, and ends for good when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                FragmentJobContinuation(3, this@AlbumsFragment)()
            }
        }
    }

    /**
     * Index 2 must stay recyclerView and index 3 sortingChip, because onViewCreated reads them by
     * those positions.
     */
    companion object {
        /** The view delegates, in declaration order. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> =
            arrayOf(AlbumsFragment::progressBar, AlbumsFragment::noElementsTextView, AlbumsFragment::recyclerView, AlbumsFragment::sortingChip)
    }
}
