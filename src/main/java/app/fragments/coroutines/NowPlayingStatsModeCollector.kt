/*
 * Suspends while collecting codecState from the dialog's view model and hands each value to
 * NowPlayingStatsModeAction, which writes the output-mode line.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun NowPlayingStatsModeCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).codecState.collectLatest(NowPlayingStatsModeAction(fragment, null))
}
