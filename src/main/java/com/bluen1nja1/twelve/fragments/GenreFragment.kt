/*
 * Shows a genre screen. load runs the collecting job while the view is started, and show lists the
 * genre's content under headings, or shows a placeholder title on failure.
 */
package com.bluen1nja1.twelve.fragments

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.fragments.coroutines.FragmentJobContinuation
import app.model.GenreContent
import app.model.NamedItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.GenreScreenViewModel
import result.Failure
import result.LibrarySuccess

/** A genre: its albums, its playlists and its tracks. */
class GenreFragment : ItemFragment() {
    override val viewModel by viewModels<GenreScreenViewModel>()

    override suspend fun load() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        FragmentJobContinuation(7, this@GenreFragment)()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun show(state: Any?) {
        when (state) {
            is LibrarySuccess<*> -> {
                val (genre, rows) = state.value as Pair<NamedItem, GenreContent>
                showHeader(genre.name, null, null)
                // The albums heading is always present, even over an empty list. Playlists follow
                // the albums with no heading of their own, then come the tracks heading and the
                // tracks.
                adapter.items = listOf(getString(R.string.albums)) + rows.albums.filterNotNull() + rows.playlists.filterNotNull() +
                    listOf(getString(R.string.tracks)) + rows.tracks.filterNotNull()
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
