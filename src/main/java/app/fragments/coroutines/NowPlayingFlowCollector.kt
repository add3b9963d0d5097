/*
 * Forwards every nowPlayingState value to NowPlayingCollector, dropping older work when a newer
 * value arrives.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun NowPlayingFlowCollector(fragment: NowPlayingFragment) {
    fragment.viewModel.nowPlayingState.collectLatest(NowPlayingCollector(fragment, null))
}
