package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun NowPlayingStatsSecondCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).formatState.collectLatest(NowPlayingStatsSecondAction(fragment, null))
}
