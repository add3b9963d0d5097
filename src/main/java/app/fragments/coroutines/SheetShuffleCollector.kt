/*
 * Suspends while collecting shuffleEnabled and hands each flag to the task from SheetShuffleTask,
 * which forwards it to PlaybackSwitchUpdater.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectSheetShuffle(fragment: PlaybackControlBottomSheetDialogFragment) {
    // A newer shuffle flag cancels the unfinished task; one task instance handles all.
    fragment.viewModel.shuffleEnabled.collectLatest(SheetShuffleTask(fragment))
}
