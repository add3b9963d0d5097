/*
 * Suspends while collecting loadFailed into MediaItemSheetFailureAction, which shows the not-found
 * header only when the flag is true.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MediaItemSheetFailureCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment.viewModel.loadFailed.collectLatest(MediaItemSheetFailureAction(fragment, null))
}
