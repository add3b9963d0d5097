/*
 * Suspends while collecting the view model's repeatEnabled flow and checks the repeat box through
 * SheetRepeatTask for each flag.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectSheetRepeat(fragment: PlaybackControlBottomSheetDialogFragment) {
    // A newer repeat flag cancels the unfinished task; one task instance serves every value.
    fragment.viewModel.repeatEnabled.collectLatest(SheetRepeatTask(fragment))
}
