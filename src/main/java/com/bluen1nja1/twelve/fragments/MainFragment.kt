/*
 * Builds the library's tab bar in code, one button per entry of tabs, followed by search and
 * providers buttons that navigate to other destinations. A tab button does not swap the content
 * itself: select only records the index in the view model's selectedTab, while show performs the
 * replacement in the tab container. show keeps the index it last displayed in shown, so a repeated
 * request is skipped only while a child with a view is present. The three collectors run only
 * while the view is at least started.
 */
package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.fragments.coroutines.MainFragmentCollector
import app.fragments.coroutines.MainFragmentTabBarCollector
import app.fragments.coroutines.MainFragmentStateCollector
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.MainViewModel
import com.bluen1nja1.twelve.viewmodels.ProvidersViewModel
import kotlinx.coroutines.launch

/** The tabs of the library: each shows its list in the tab container. */
class MainFragment : Fragment() {
    val viewModel by viewModels<MainViewModel>()
    val stateViewModel by activityViewModels<ProvidersViewModel>()

    /**
     * Each entry pairs a title resource with a factory rather than an instance, so every show
     * builds a new child fragment. A position in this list is the tab index that select and show
     * use.
     */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_home to { app.fragments.coroutines.HomeFragment() },
        R.string.tab_albums to { app.fragments.coroutines.AlbumsFragment() },
        R.string.tab_artists to { app.fragments.coroutines.ArtistsFragment() },
        R.string.tab_genres to { app.fragments.coroutines.GenresFragment() },
        R.string.tab_playlists to { app.fragments.coroutines.PlaylistsFragment() },
    )
    /**
     * -1 matches no tab, so the first show call with any valid index always performs a
     * replacement.
     */
    private var shown = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bar = view.requireViewById<LinearLayout>(R.id.tabs)
        // Buttons are added in list order, so the button at position i selects tabs[i].
        tabs.forEachIndexed { index, (title, _) ->
            bar.addView(Button(requireContext()).apply {
                setText(title)
                setOnClickListener { select(index) }
            })
        }
        // Search and providers come after the tabs, so they never shift the tab indexes.
        bar.addView(Button(requireContext()).apply {
            setText(R.string.search)
            setOnClickListener { findNavController().navigate(R.id.fragment_search) }
        })
        bar.addView(Button(requireContext()).apply {
            setText(R.string.providers)
            setOnClickListener { findNavController().navigate(R.id.fragment_provider_selector) }
        })
        // repeatOnLifecycle cancels the collectors when the view stops and relaunches them on each
        // start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { MainFragmentCollector(this@MainFragment) }
                launch { MainFragmentTabBarCollector(this@MainFragment) }
                // This one runs in the block's own coroutine rather than as a launched child.
                MainFragmentStateCollector(this, this@MainFragment)
            }
        }
    }

    fun select(index: Int) {
        viewModel.selectedTab.value = index
    }

    /** Shows the tab at [index], unless this view shows it already. */
    fun show(index: Int) {
        // The extra view check matters because shown outlives a recreated view while the container
        // comes back empty. For example, with shown = 2 and the view rebuilt, show(2) finds no
        // child view and replaces anyway.
        if (index == shown && childFragmentManager.findFragmentById(R.id.tab_container)?.view != null) return
        shown = index
        // tabs[index] throws for an index outside 0..4. commit is asynchronous, so the new child
        // appears after the transaction runs.
        childFragmentManager.beginTransaction().replace(R.id.tab_container, tabs[index].second()).commit()
    }
}
