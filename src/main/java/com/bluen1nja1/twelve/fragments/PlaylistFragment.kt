package com.bluen1nja1.twelve.fragments

import androidx.fragment.app.viewModels
import app.model.AudioTrack
import app.model.TrackItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.PlaylistViewModel
import result.Failure
import result.LibrarySuccess

/** A playlist, or the favourites, with its tracks in order. */
class PlaylistFragment : ItemFragment() {
    override val viewModel by viewModels<PlaylistViewModel>()

    @Suppress("UNCHECKED_CAST")
    override suspend fun show(state: Any?) {
        when (state) {
            is LibrarySuccess<*> -> {
                val (playlist, tracks) = state.value as Pair<TrackItem, List<AudioTrack>>
                showHeader(describe(requireContext(), playlist).first?.toString(), null, null)
                adapter.items = tracks
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
