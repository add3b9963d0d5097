package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import k4.g

suspend fun NowPlayingStatsThirdCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).thirdStatsFlow.g(NowPlayingStatsThirdAction(fragment, null))
}
