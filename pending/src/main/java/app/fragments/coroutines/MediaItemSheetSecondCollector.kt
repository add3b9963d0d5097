package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import k4.g

suspend fun MediaItemSheetSecondCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment.viewModel.secondSheetFlow.g(MediaItemSheetSecondAction(fragment, null))
}
