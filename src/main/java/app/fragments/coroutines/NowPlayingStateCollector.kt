/*
 * Forwards every visibility value from the now-playing view model to collectNowPlayingVisibility,
 * passing the receiver scope along.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectNowPlayingState(fragment: NowPlayingFragment) {
    // A newer value cancels unfinished handling of the previous one.
    fragment.viewModel.visibility.collectLatest { visible ->
        collectNowPlayingVisibility(visible, fragment, this)
    }
}
