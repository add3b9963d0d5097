package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import k4.H_2

/**
 * nowPlayingState is read from the viewModel at call time, with a fresh collector.
 */
internal suspend fun NowPlayingFlowCollector(fragment: NowPlayingFragment) {
    H_2.g(fragment.viewModel.nowPlayingState, NowPlayingCollector(fragment, null))
}
