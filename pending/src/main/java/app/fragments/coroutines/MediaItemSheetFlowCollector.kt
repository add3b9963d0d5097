package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import k4.H_2
import kotlinx.coroutines.CoroutineScope

/**
 * Needs a scope receiver because the loader is also given that scope.
 */
internal suspend fun CoroutineScope.MediaItemSheetFlowCollector(fragment: MediaItemBottomSheetDialogFragment) {
    H_2.g(
        fragment
            .viewModel
            .mediaItemState,
        MediaItemSheetLoader(fragment, this, null)
    )
}
