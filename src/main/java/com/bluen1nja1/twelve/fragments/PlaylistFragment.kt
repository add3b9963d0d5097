/*
 * Extends ItemFragment with a playlist view model. onViewCreated inserts a name field, rename and
 * delete buttons and a progress bar into the root below its first child, routes the adapter's drag
 * moves to the view model, then lets the base class finish. show turns a success holding the
 * playlist row and its tracks into a header and the track list, and turns a failure into a "no
 * elements" header.
 */
package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.dispatch.DispatchFunction
import app.fragments.coroutines.PlaylistLifecycleCollector
import app.fragments.coroutines.PlaylistProgressCollector
import com.bluen1nja1.twelve.ui.views.FullscreenLoadingProgressBar
import kotlinx.coroutines.launch
import app.model.AudioTrack
import app.model.PlaylistRow
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.PlaylistViewModel
import result.Failure
import result.LibrarySuccess

/** A playlist, or the favourites, with its tracks in order; a track's handle drags it to another place. */
class PlaylistFragment : ItemFragment() {
    override val viewModel by viewModels<PlaylistViewModel>()

    /** The bar shown until the playlist's first state, and while a job runs. */
    lateinit var fullscreenLoadingProgressBar: FullscreenLoadingProgressBar
        private set

    /**
     * Loading is handed to the lifecycle collector with this fragment.
     */
    override suspend fun load() = PlaylistLifecycleCollector(this)

    /** Below the title: a field and a button that renames the playlist, one that deletes it, then a progress bar. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root must be a LinearLayout; otherwise the cast throws.
        val root = view as LinearLayout
        val name = EditText(requireContext()).apply { id = R.id.playlistNameEditText }
        // Inserting at 1, 2, 3 and 4 in turn keeps the order: field, rename, delete, bar, all
        // after the title at 0.
        root.addView(name, 1)
        root.addView(Button(requireContext()).apply {
            setText(R.string.rename)
            setOnClickListener {
                // Calls the dispatch function built with 7 and this fragment, passing the field's
                // current text.
                DispatchFunction(7, this@PlaylistFragment)(name.text.toString())
            }
        }, 2)
        root.addView(Button(requireContext()).apply {
            setText(R.string.delete)
            setOnClickListener {
                viewLifecycleOwner.lifecycleScope.launch {
                    // The screen pops only after the collector returns; if the view is destroyed
                    // first, the coroutine is cancelled and no pop happens.
                    PlaylistProgressCollector(this@PlaylistFragment)
                    findNavController().popBackStack()
                }
            }
        }, 3)
        fullscreenLoadingProgressBar = FullscreenLoadingProgressBar(requireContext())
        root.addView(fullscreenLoadingProgressBar, 4)
        // Each move launches its own coroutine, so moves reach the view model one by one as the
        // user drags.
        adapter.onItemMove = { from, to -> viewLifecycleOwner.lifecycleScope.launch { viewModel.movePlaylistItem(from, to) } }
        // Called only after the added views and onItemMove are set.
        super.onViewCreated(view, savedInstanceState)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun show(state: Any?) {
        // A state that is neither a success nor a failure, such as null, leaves the screen
        // unchanged.
        when (state) {
            is LibrarySuccess<*> -> {
                // The cast is unchecked, so a value with other element types fails only when a
                // track or the row is used.
                val (playlist, tracks) = state.value as Pair<PlaylistRow, List<AudioTrack>>
                // The header title is the first part of the row's description, or null when it has
                // none.
                showHeader(describe(requireContext(), playlist).first?.toString(), null, null)
                adapter.items = tracks
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
