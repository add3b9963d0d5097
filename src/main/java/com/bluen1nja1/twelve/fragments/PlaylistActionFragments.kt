/*
 * Holds two playlist screens built entirely in code. The create dialog keeps the view model's
 * playlistName equal to the field on every edit and again on the click. The click launches the
 * loading collector in the view scope, while a separate collector runs only while the view is
 * started. The add-or-remove screen parses the track uri from its arguments into the view model,
 * lists rows described by ItemFragment.describe, and sends a tapped row to a loading collector.
 */
package com.bluen1nja1.twelve.fragments

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.fragments.coroutines.AddOrRemoveFromPlaylistsCollector
import app.fragments.coroutines.AddToPlaylistsLoadingCollector
import app.fragments.coroutines.CreatePlaylistCollector
import app.fragments.coroutines.CreatePlaylistLoadingCollector
import app.pipeline.SoftInputRetry
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.ui.views.FullscreenLoadingProgressBar
import com.bluen1nja1.twelve.viewmodels.AddOrRemoveFromPlaylistsViewModel
import com.bluen1nja1.twelve.viewmodels.CreatePlaylistViewModel
import kotlinx.coroutines.launch
import result.LibrarySuccess

/** A name field, with the keyboard shown, and a button that creates the playlist and closes. */
class CreatePlaylistDialogFragment : DialogFragment() {
    val viewModel by viewModels<CreatePlaylistViewModel>()

    lateinit var fullscreenLoadingProgressBar: FullscreenLoadingProgressBar
        private set
    lateinit var createButton: Button
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The id lets onViewCreated find this field again.
            val name = EditText(context).apply { id = R.id.playlistNameEditText; setHint(R.string.new_playlist) }
            name.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Runs after every edit, so the view model holds the current name even before the
                // button is pressed.
                override fun afterTextChanged(s: Editable) {
                    viewModel.playlistName = s.toString()
                }
            })
            addView(name)
            createButton = Button(context).apply {
                setText(R.string.create)
                setOnClickListener {
                    // Reads the field once more at click time, so the saved name is exactly what
                    // is shown.
                    viewModel.playlistName = name.text.toString()
                    // Launched in the view lifecycle scope, not under repeatOnLifecycle, so it
                    // keeps running while stopped until the view is destroyed. Each click launches
                    // another run.
                    viewLifecycleOwner.lifecycleScope.launch { CreatePlaylistLoadingCollector(this@CreatePlaylistDialogFragment) }
                }
            }
            addView(createButton)
            // Added last, so the bar sits below the button.
            fullscreenLoadingProgressBar = FullscreenLoadingProgressBar(context).also(::addView)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val name = view.requireViewById<EditText>(R.id.playlistNameEditText)
        // Focus is requested first. Posting the retry defers the keyboard request until the view
        // is attached, passing the input method manager, the field, the current time and 1.
        name.requestFocus()
        name.post(SoftInputRetry(requireContext().getSystemService(InputMethodManager::class.java), name, System.currentTimeMillis(), 1))
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector runs only while the view is started and is relaunched on each start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { CreatePlaylistCollector(this@CreatePlaylistDialogFragment) }
        }
    }
}

/** The favourites, then each playlist, with whether it holds the track; a tap puts it in or takes it out. */
class AddOrRemoveFromPlaylistsFragment : Fragment() {
    val viewModel by viewModels<AddOrRemoveFromPlaylistsViewModel>()

    lateinit var fullscreenLoadingProgressBar: FullscreenLoadingProgressBar
        private set

    @Suppress("UNCHECKED_CAST")
    private val adapter by lazy {
        // Each tap launches its own coroutine in the view scope. The row is cast to Pair, which
        // throws for a row of any other type.
        ItemsAdapter({ ItemFragment.describe(requireContext(), it) }, { row ->
            viewLifecycleOwner.lifecycleScope.launch { AddToPlaylistsLoadingCollector(this@AddOrRemoveFromPlaylistsFragment, row as Pair<*, *>) }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // The bar is added before the list, so it sits above it.
            fullscreenLoadingProgressBar = FullscreenLoadingProgressBar(context).also(::addView)
            addView(RecyclerView(context).apply {
                id = R.id.recyclerView
                adapter = this@AddOrRemoveFromPlaylistsFragment.adapter
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The uri argument is required, and it is set before the collector is launched.
        viewModel.uri.value = Uri.parse(requireArguments().getString(ItemFragment.ARG_URI))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { AddOrRemoveFromPlaylistsCollector(this@AddOrRemoveFromPlaylistsFragment) }
        }
    }

    /** Shows the rows as they come. */
    suspend fun showPlaylists(): Nothing = viewModel.playlistsFlow.collect { state ->
        adapter.items = ((state as? LibrarySuccess<*>)?.value as? List<*>)?.filterNotNull().orEmpty()
    }
}
