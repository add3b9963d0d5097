/*
 * Starts the lyrics collector each time the fragment's view lifecycle reaches STARTED, and cancels
 * it when the view falls below STARTED.
 */
package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bluen1nja1.twelve.fragments.LyricsFragment

class LyricsCollectContinuation(private val fragment: LyricsFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner
            .repeatOnLifecycle(Lifecycle.State.STARTED) {
                LyricsCollector(fragment)()
            }
    }
}
