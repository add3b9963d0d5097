/*
 * Passes each artist state from the sheet's view model to MediaItemStateCollector, cancelling
 * handling of an older state when a newer one arrives.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest

class MediaItemSheetStateContinuation(private val fragment: MediaItemBottomSheetDialogFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.artistState
            .collectLatest { MediaItemStateCollector(fragment)(it) }
    }
}
