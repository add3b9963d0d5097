package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import k4.g

/**
 * The view model is looked up through the fragment's companion helper on every call.
 */
suspend fun NowPlayingStatsFirstCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).firstStatsFlow.g(NowPlayingStatsFirstAction(fragment, null))
}
