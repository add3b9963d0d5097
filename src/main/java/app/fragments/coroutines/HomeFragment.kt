/*
 * Builds the home tab as a vertical LinearLayout in code. Once the view exists, a view-scoped
 * coroutine passes states through the lifecycle and collect continuations to show, which rebuilds
 * the list each time.
 */
package app.fragments.coroutines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.activitytab.ui.ActivityTabView
import app.model.HomeSection
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.viewmodels.HomeViewModel
import kotlinx.coroutines.launch
import result.LibrarySuccess

/** The home tab: a titled list for each section that has items; a tap opens the item, a long press a track's sheet. */
class HomeFragment : Fragment() {
    val viewModel by viewModels<HomeViewModel>()
    /**
     * One runner per fragment instance, kept across recreations of the view.
     */
    val taskRunner = TaskRunner()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch { HomeLifecycleContinuation(this@HomeFragment)() }
    }

    fun show(state: Any?) {
        // requireView throws if no view exists when a state arrives.
        val root = requireView() as LinearLayout
        // Clearing first keeps repeated states from stacking sections on top of each other.
        root.removeAllViews()
        // Any state that is not a LibrarySuccess holding a List leaves the screen empty.
        val sections = (state as? LibrarySuccess<*>)?.value as? List<*> ?: return
        // An element that is not a HomeSection fails here with ClassCastException.
        for (section in sections.map { it as HomeSection }) {
            root.addView(ActivityTabView(requireContext()).apply {
                setActivityTab(section)
                setOnItemClickListener { ItemFragment.open(this@HomeFragment, it) }
                // The trailing true is the listener's result, reporting the long press as handled.
                setOnItemLongClickListener { ItemFragment.open(this@HomeFragment, it, longPress = true); true }
            })
        }
    }
}
