package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelState(viewModel: PlayerViewModel) {
    // state.value is read once, so a later replacement of it is not followed.
    viewModel.state.value.state.collectLatest(ViewModelStateTask(viewModel))
}
