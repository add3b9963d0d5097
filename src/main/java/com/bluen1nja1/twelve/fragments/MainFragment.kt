package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bluen1nja1.twelve.R

/** The tabs of the library: each shows its list in the tab container. */
class MainFragment : Fragment() {
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_home to { app.fragments.coroutines.ProviderViewModel() },
        R.string.tab_albums to { app.fragments.coroutines.AlbumsRepository() },
        R.string.tab_artists to { app.fragments.coroutines.GenreViewModel() },
        R.string.tab_genres to { app.fragments.coroutines.PlayerViewModel() },
        R.string.tab_playlists to { app.fragments.coroutines.SettingsViewModel() },
    )
    private var selected = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bar = view.requireViewById<LinearLayout>(R.id.tabs)
        tabs.forEachIndexed { index, (title, _) ->
            bar.addView(Button(requireContext()).apply {
                setText(title)
                setOnClickListener { select(index) }
            })
        }
        bar.addView(Button(requireContext()).apply {
            setText(R.string.search)
            setOnClickListener { findNavController().navigate(R.id.fragment_search) }
        })
        bar.addView(Button(requireContext()).apply {
            setText(R.string.providers)
            setOnClickListener { findNavController().navigate(R.id.fragment_provider_selector) }
        })
        select(selected)
    }

    fun select(index: Int) {
        selected = index
        childFragmentManager.beginTransaction().replace(R.id.tab_container, tabs[index].second()).commit()
    }
}
