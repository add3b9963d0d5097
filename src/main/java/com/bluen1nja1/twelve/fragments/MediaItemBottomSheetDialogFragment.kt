package com.bluen1nja1.twelve.fragments

import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.model.Album
import app.model.Artist
import app.model.AudioTrack
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.MediaItemViewModel
import kotlinx.coroutines.launch
import result.Failure
import result.LibrarySuccess

/** A track's sheet: its artist and album to open, its favourite state to flip, and its playlists. */
class MediaItemBottomSheetDialogFragment : ItemFragment() {
    override val viewModel by viewModels<MediaItemViewModel>()

    override suspend fun show(state: Any?) {
        val root = requireView() as LinearLayout
        while (root.childCount > 4) root.removeViewAt(3)
        when (state) {
            is LibrarySuccess<*> -> {
                val track = state.value as AudioTrack
                showHeader(track.title, track.artist, track.album)
                adapter.items = listOf(Artist(track.artistUri, null, track.artist), Album(track.albumUri, null, track.album, track.artistUri, track.artist, track.year))
                root.addView(button(if (track.isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
                    viewLifecycleOwner.lifecycleScope.launch { viewModel.toggleFavorite(track) }
                }, 3)
                root.addView(button(R.string.add_to_playlist) {
                    findNavController().navigate(R.id.fragment_add_or_remove_from_playlists, bundleOf(ARG_URI to track.uri.toString()))
                }, 4)
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(requireContext()).apply {
        setText(text)
        setOnClickListener { onClick() }
    }
}
