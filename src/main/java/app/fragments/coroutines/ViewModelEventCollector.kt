package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelEvents(viewModel: PlayerViewModel) {
    // A newer event cancels the unfinished task, so handling can be cut short.
    viewModel.state.value.events.collectLatest(ViewModelEventTask(viewModel))
}
