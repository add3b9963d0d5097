/*
 * Feeds each playback value of the sheet's view model to a SheetPlaybackTask; a newer value
 * cancels unfinished handling.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectSheetPlayback(fragment: PlaybackControlBottomSheetDialogFragment) {
    fragment.viewModel.playback.collectLatest(SheetPlaybackTask(fragment))
}
