/*
 * Hands a FragmentJobContinuation, built from 6 and the fragment, to the fullscreen loading
 * progress bar's withProgress.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment

suspend fun CreatePlaylistLoadingCollector(fragment: CreatePlaylistDialogFragment) {
    fragment.fullscreenLoadingProgressBar
        .withProgress(FragmentJobContinuation(6, null, fragment))
}
