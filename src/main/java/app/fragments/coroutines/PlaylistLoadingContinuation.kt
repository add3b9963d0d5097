package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaylistFragment

class PlaylistLoadingContinuation(
    private val fragment: PlaylistFragment,
    private val text: String,
) {
    suspend operator fun invoke() {
        // The loader runs inside withProgress so the progress bar covers the whole load.
        fragment.fullscreenLoadingProgressBar.withProgress {
            PlaylistRenameJob(fragment, text, 1)()
        }
    }
}
