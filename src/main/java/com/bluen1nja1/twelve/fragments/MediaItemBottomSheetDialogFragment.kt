package com.bluen1nja1.twelve.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.model.Album
import app.model.Artist
import app.model.AudioTrack
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment.Companion.ARG_URI
import com.bluen1nja1.twelve.viewmodels.MediaItemViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import kotlinx.coroutines.launch
import result.Failure
import result.LibrarySuccess

/** A track's sheet: its artist and album to open, its favourite state to flip, and its playlists. */
class MediaItemBottomSheetDialogFragment : BottomSheetDialogFragment() {
    val viewModel by viewModels<MediaItemViewModel>()

    private val adapter by lazy { ItemFragment.adapter(this) }

    /** A drag handle over an item screen's header and list. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.fragment_item, container, false) as LinearLayout).apply {
            addView(BottomSheetDragHandleView(context), 0)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        viewModel.uri.value = Uri.parse(requireArguments().getString(ARG_URI))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect { show(it) } }
        }
    }

    private fun show(state: Any?) {
        val root = requireView() as LinearLayout
        while (root.childCount > 5) root.removeViewAt(4)
        when (state) {
            is LibrarySuccess<*> -> {
                val track = state.value as AudioTrack
                ItemFragment.showHeader(root, track.title, track.artist, track.album)
                adapter.items = listOf(Artist(track.artistUri, null, track.artist), Album(track.albumUri, null, track.album, track.artistUri, track.artist, track.year))
                root.addView(button(if (track.isFavorite) R.string.remove_from_favorites else R.string.add_to_favorites) {
                    viewLifecycleOwner.lifecycleScope.launch { viewModel.toggleFavorite(track) }
                }, 4)
                root.addView(button(R.string.add_to_playlist) {
                    findNavController().navigate(R.id.fragment_add_or_remove_from_playlists, bundleOf(ARG_URI to track.uri.toString()))
                }, 5)
            }
            is Failure -> ItemFragment.showHeader(root, getString(R.string.no_elements), null, null)
        }
    }

    private fun button(text: Int, onClick: () -> Unit) = Button(requireContext()).apply {
        setText(text)
        setOnClickListener { onClick() }
    }
}
