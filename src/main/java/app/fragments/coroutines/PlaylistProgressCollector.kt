package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaylistFragment

/**
 * Unlike PlaylistStateAction, this task takes the variant first and the fragment last.
 */
internal suspend fun PlaylistProgressCollector(fragment: PlaylistFragment) {
    // Variant 10 of the shared task runs while the progress bar is shown
    fragment.fullscreenLoadingProgressBar.withProgress(FragmentJobContinuation(10, null, fragment))
}
