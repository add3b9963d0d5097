/*
 * Restarts a collector each time the ArtistFragment view reaches STARTED.
 */
package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bluen1nja1.twelve.fragments.ArtistFragment

internal suspend fun ArtistFlowCollector(fragment: ArtistFragment) {
    // Suspends until the view lifecycle is destroyed, and dropping below STARTED cancels the
    // running block.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, LoadUiStateCollector(fragment, null))
}
