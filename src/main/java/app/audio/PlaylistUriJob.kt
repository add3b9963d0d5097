/*
 * Holds a view model and a URI so the deletion runs later, when the object is called from a
 * coroutine.
 */
package app.audio

import android.net.Uri
import com.bluen1nja1.twelve.viewmodels.PlaylistViewModel

/** Deletes the playlist at [uri] through the data source that owns it. */
class PlaylistUriJob(private val viewModel: PlaylistViewModel, private val uri: Uri) {
    suspend operator fun invoke() = viewModel.deletePlaylist(uri)
}
