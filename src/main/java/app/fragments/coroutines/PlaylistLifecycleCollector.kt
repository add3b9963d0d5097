/*
 * While the PlaylistFragment view is at least STARTED, hands PlaylistStateAction to the
 * full-screen progress bar's runWhenReady.
 */
package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bluen1nja1.twelve.fragments.PlaylistFragment

internal suspend fun PlaylistLifecycleCollector(fragment: PlaylistFragment) {
    // Stopping cancels this block's coroutine, and each later return to STARTED builds a fresh
    // action.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Variant 2 of the action, bound to the current scope
        fragment.fullscreenLoadingProgressBar.runWhenReady(PlaylistStateAction(fragment, this, null, 2))
    }
}
