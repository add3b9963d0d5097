package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun NowPlayingStatsThirdCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).codecState.collectLatest(NowPlayingStatsThirdAction(fragment, null))
}
