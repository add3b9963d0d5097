package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MediaItemSheetSecondCollector(fragment: MediaItemBottomSheetDialogFragment) {
    fragment.viewModel.secondSheetFlow.collectLatest(MediaItemSheetSecondAction(fragment, null))
}
