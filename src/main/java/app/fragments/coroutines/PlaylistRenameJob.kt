/*
 * Runs one suspending playlist-screen action, chosen by kind.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaylistFragment

/** A playlist screen's job on [text]: kind 1 renames the playlist to it. */
class PlaylistRenameJob(private val fragment: PlaylistFragment, private val text: String, private val kind: Int) {
    suspend operator fun invoke() {
        // Any kind other than 1 returns without touching the view model.
        if (kind == 1) fragment.viewModel.renamePlaylist(text)
    }
}
