/*
 * Keeps the home collection running only while the view is started; invoke itself returns only
 * once the view lifecycle is destroyed.
 */
package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class HomeLifecycleContinuation(private val fragment: HomeFragment) {
    suspend operator fun invoke() {
        // Collection is cancelled below STARTED and starts again each time the view returns to
        // STARTED.
        fragment.viewLifecycleOwner
            .repeatOnLifecycle(Lifecycle.State.STARTED) {
                HomeCollectContinuation(fragment).invoke()
            }
    }
}
