/*
 * Feeds each playback state into NowPlayingCollector, cancelling unfinished work for an older
 * state when a newer one is emitted.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.flow.collectLatest

class NowPlayingCollectContinuation(private val fragment: NowPlayingFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.playbackState
            .collectLatest { NowPlayingCollector(fragment)(it) }
    }
}
