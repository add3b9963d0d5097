package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import k4.g

suspend fun NowPlayingStatsSecondCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).secondStatsFlow.g(NowPlayingStatsSecondAction(fragment, null))
}
