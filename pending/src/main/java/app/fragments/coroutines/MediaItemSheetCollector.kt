package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import k4.g

suspend fun MediaItemSheetCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment.viewModel.firstSheetFlow.g(MediaItemSheetAction(fragment, null))
}
