package com.bluen1nja1.twelve.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.audio.DiscGrouper
import app.audio.DiscHeader
import app.audio.MimeTypeLabels
import app.audio.TrackFilter
import app.audio.TrackItem
import app.model.Album
import app.model.AudioTrack
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.AlbumViewModel
import kotlinx.coroutines.launch
import result.Failure
import result.LibrarySuccess

/** An album: its title, artist and year, its formats, and its tracks by disc. */
@Suppress("UNCHECKED_CAST")
class AlbumFragment : Fragment() {
    private val viewModel by viewModels<AlbumViewModel>()
    private val adapter = ItemsAdapter({ item ->
        when (item) {
            is DiscHeader -> getString(R.string.disc_number, item.discNumber) to null
            else -> (item as TrackItem).track.let { "${it.trackNumber ?: "-"}. ${it.title}" to it.artist }
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        viewModel.uri.value = Uri.parse(requireArguments().getString(ARG_URI))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { show(view, it) }
            }
        }
    }

    private suspend fun show(view: View, state: Any?) {
        val title = view.requireViewById<TextView>(R.id.titleTextView)
        when (state) {
            is LibrarySuccess<*> -> {
                val pair = state.value as Pair<Album, List<AudioTrack>>
                val album = pair.first
                title.text = album.title ?: getString(R.string.unknown)
                view.requireViewById<TextView>(R.id.subtitleTextView).text =
                    listOfNotNull(album.artistName, album.year?.toString()).joinToString(" · ")
                val labels = (MimeTypeLabels(2, null) as suspend (Pair<*, *>) -> List<String>)(pair)
                view.requireViewById<TextView>(R.id.formatsTextView).text = labels.joinToString(" · ")
                val tracks = (TrackFilter(2, null) as suspend (Pair<*, *>) -> List<AudioTrack>)(pair)
                adapter.items = (DiscGrouper(2, null) as suspend (List<AudioTrack>) -> List<Any>)(tracks)
            }
            is Failure -> title.text = getString(R.string.no_elements)
        }
    }

    companion object {
        const val ARG_URI = "uri"
    }
}
