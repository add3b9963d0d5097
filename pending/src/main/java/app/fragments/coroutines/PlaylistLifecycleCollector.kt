package app.fragments.coroutines

import androidx.lifecycle.U_2
import com.bluen1nja1.twelve.fragments.PlaylistFragment

/**
 * A new action is built each time the block runs.
 */
internal suspend fun PlaylistLifecycleCollector(fragment: PlaylistFragment) {
    U_2.j(fragment.q()) {
        // Variant 2 of the shared action, bound to the current scope
        fragment.loadingControl.runWhenReady(MediaItemSheetLoadingAction(fragment, it, null, 2))
    }
}
