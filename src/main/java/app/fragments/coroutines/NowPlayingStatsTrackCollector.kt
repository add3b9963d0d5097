/*
 * Suspends while collecting outputMode from the dialog's view model and passes each value to
 * NowPlayingStatsTrackAction; a newer value cancels an update that is still running.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import kotlinx.coroutines.flow.collectLatest

/**
 * The view model is looked up through the fragment's companion helper on every call.
 */
suspend fun NowPlayingStatsTrackCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).outputMode.collectLatest(NowPlayingStatsTrackAction(fragment, null))
}
