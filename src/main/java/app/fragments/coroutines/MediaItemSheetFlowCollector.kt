/*
 * Passes each state of the bottom sheet's view model to MediaItemSheetLoader, along with the
 * calling coroutine scope.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

/**
 * The receiver scope reaches the loader as `this`, and each new state cancels the previous loader
 * run.
 */
internal suspend fun CoroutineScope.MediaItemSheetFlowCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment
        .viewModel
        .state
        .collectLatest(
            MediaItemSheetLoader(fragment, this, null)
        )
}
