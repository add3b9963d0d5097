/*
 * Reuses the item screen's layout for a sheet, inserting a drag handle, a progress bar and two
 * initially hidden buttons at fixed child positions. onViewCreated attaches the adapter and parses
 * the uri argument into the view model before any collector starts, so they all see the uri from
 * their first run. Six collectors, each given the fragment, run only while the view is started,
 * and they are relaunched on every start. visibilityFlow turns the view model's state into a
 * loading flag: true while the state is null.
 */
package com.bluen1nja1.twelve.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.fragments.coroutines.MediaItemSheetCollectContinuation
import app.fragments.coroutines.MediaItemSheetCollector
import app.fragments.coroutines.MediaItemSheetFlowCollector
import app.fragments.coroutines.MediaItemSheetLoadingCollector
import app.fragments.coroutines.MediaItemSheetFailureCollector
import app.fragments.coroutines.MediaItemSheetStateContinuation
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment.Companion.ARG_URI
import com.bluen1nja1.twelve.viewmodels.MediaItemViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * A track's sheet: its artist and album to open, its favourite state to flip, and its playlists;
 * a bar while it loads. Each part follows its own flow while the view is started.
 */
class MediaItemBottomSheetDialogFragment : BottomSheetDialogFragment() {
    val viewModel by viewModels<MediaItemViewModel>()

    /** Whether the track is still loading. */
    val visibilityFlow get() = viewModel.state.map { it == null }

    /**
     * lazy defers building until first use in onViewCreated, when the fragment is attached and
     * ItemFragment.adapter can use it.
     */
    val adapter by lazy { ItemFragment.adapter(this) }

    lateinit var favoriteButton: Button
        private set
    lateinit var playlistsButton: Button
        private set
    lateinit var progressBar: ProgressBar
        private set

    /** A drag handle over an item screen's header, its buttons and list. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.fragment_item, container, false) as LinearLayout).apply {
            // The handle goes to index 0, shifting every inflated child down by one. The fixed
            // indexes below therefore count the handle, and each insertion shifts the children
            // after it, so their order matters.
            addView(BottomSheetDragHandleView(context), 0)
            progressBar = ProgressBar(context).also { addView(it, 4) }
            // Both buttons start GONE and show only when something makes them visible.
            favoriteButton = Button(context).apply { visibility = View.GONE }.also { addView(it, 5) }
            playlistsButton = Button(context).apply { setText(R.string.add_to_playlist); visibility = View.GONE }.also { addView(it, 6) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The uri argument is required. It is set before the collectors launch so they start with
        // it.
        viewModel.uri.value = Uri.parse(requireArguments().getString(ARG_URI))
        val fragment = this
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { MediaItemSheetFlowCollector(fragment) }
                launch { MediaItemSheetLoadingCollector(this, fragment) }
                launch { MediaItemSheetCollectContinuation(fragment)() }
                launch { MediaItemSheetStateContinuation(fragment)() }
                launch { MediaItemSheetCollector(fragment) }
                // The last collector runs in the repeatOnLifecycle block's own coroutine instead
                // of a launched child.
                MediaItemSheetFailureCollector(fragment)
            }
        }
    }
}
