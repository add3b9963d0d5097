package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectSheetEvents(fragment: PlaybackControlBottomSheetDialogFragment) {
    // A newer sheet event cancels the unfinished task; one task instance serves every event.
    fragment.viewModel.sheetEvents.collectLatest(SheetEventTask(fragment))
}
