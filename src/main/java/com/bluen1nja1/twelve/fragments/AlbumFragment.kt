/*
 * Shows an album screen. select stores the uri in queryState, load runs the collecting job while
 * the view is started, and show fills the header and the disc-grouped track list from a success,
 * or shows a placeholder title on failure.
 */
package com.bluen1nja1.twelve.fragments

import android.net.Uri
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.audio.DiscGrouper
import app.fragments.coroutines.FragmentJobContinuation
import app.audio.MimeTypeLabels
import app.audio.AlbumViewModel
import app.model.Album
import app.model.AudioTrack
import com.bluen1nja1.twelve.R
import result.Failure
import result.LibrarySuccess

/** An album: its title, artist and year, its formats, and its tracks by disc ([AlbumViewModel.discList]). */
@Suppress("UNCHECKED_CAST")
class AlbumFragment : ItemFragment() {
    override val viewModel by viewModels<AlbumViewModel>()

    override fun select(uri: Uri) {
        viewModel.queryState.value = uri
    }

    /**
     * repeatOnLifecycle starts the job each time the view reaches STARTED and cancels it on stop.
     */
    override suspend fun load() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        FragmentJobContinuation(2, this@AlbumFragment)()
    }

    override suspend fun show(state: Any?) {
        when (state) {
            is LibrarySuccess<*> -> {
                val pair = state.value as Pair<Album, List<AudioTrack>>
                val album = pair.first
                val labels = (MimeTypeLabels(2, null) as suspend (Pair<*, *>) -> List<String>)(pair)
                // Missing parts are dropped before joining: artist A with year 1999 gives "A ·
                // 1999", no artist gives "1999", and neither gives an empty line.
                showHeader(album.title, listOfNotNull(album.artistName, album.year?.toString()).joinToString(" · "), labels.joinToString(" · "))
                adapter.items = (DiscGrouper(2, null) as suspend (List<AudioTrack>) -> List<Any>)(pair.second)
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
