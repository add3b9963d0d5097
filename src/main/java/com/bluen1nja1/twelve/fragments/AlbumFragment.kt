package com.bluen1nja1.twelve.fragments

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.audio.DiscGrouper
import app.fragments.coroutines.FragmentJobContinuation
import app.audio.MimeTypeLabels
import app.audio.TrackFilter
import app.model.Album
import app.model.AudioTrack
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.AlbumViewModel
import result.Failure
import result.LibrarySuccess

/** An album: its title, artist and year, its formats, and its tracks by disc. */
@Suppress("UNCHECKED_CAST")
class AlbumFragment : ItemFragment() {
    override val viewModel by viewModels<AlbumViewModel>()

    override suspend fun load() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        FragmentJobContinuation(2, this@AlbumFragment)()
    }

    override suspend fun show(state: Any?) {
        when (state) {
            is LibrarySuccess<*> -> {
                val pair = state.value as Pair<Album, List<AudioTrack>>
                val album = pair.first
                val labels = (MimeTypeLabels(2, null) as suspend (Pair<*, *>) -> List<String>)(pair)
                showHeader(album.title, listOfNotNull(album.artistName, album.year?.toString()).joinToString(" · "), labels.joinToString(" · "))
                val tracks = (TrackFilter(2, null) as suspend (Pair<*, *>) -> List<AudioTrack>)(pair)
                adapter.items = (DiscGrouper(2, null) as suspend (List<AudioTrack>) -> List<Any>)(tracks)
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
