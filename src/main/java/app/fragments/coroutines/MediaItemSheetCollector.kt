/*
 * Collects the loaded URI flow, so each newly loaded URI cancels any MediaItemSheetAction still
 * running for the previous one.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MediaItemSheetCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment.viewModel.loadedUri.collectLatest(MediaItemSheetAction(fragment, null))
}
