package app.fragments.coroutines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.model.HomeSection
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.HomeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import result.LibrarySuccess

/** The home tab: a titled list for each section that has items; a tap opens the item. */
class ProviderViewModel : Fragment() {
    val viewModel by viewModels<HomeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collectLatest { show(view as LinearLayout, it) }
            }
        }
    }

    private fun show(root: LinearLayout, state: Any?) {
        root.removeAllViews()
        val sections = (state as? LibrarySuccess<*>)?.value as? List<*> ?: return
        for (section in sections.map { it as HomeSection }) {
            root.addView(TextView(requireContext()).apply {
                text = section.title.getText(resources)
                textSize = 20f
            })
            root.addView(RecyclerView(requireContext()).apply {
                adapter = ItemsAdapter({ ItemFragment.describe(context, it) }, { ItemFragment.open(this@ProviderViewModel, it) })
                    .also { it.items = section.items.filterNotNull() }
            })
        }
    }
}
