package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelEvents(fragment: GenresFragment) {
    // A newer event cancels the unfinished task, so handling can be cut short.
    fragment.viewModelLazy.value.events.collectLatest(ViewModelEventTask(fragment))
}
