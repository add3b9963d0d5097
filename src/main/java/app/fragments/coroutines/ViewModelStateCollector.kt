package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelState(fragment: GenresFragment) {
    // state.value is read once, so a later replacement of it is not followed.
    fragment.state.value.state.collectLatest(ViewModelStateTask(fragment))
}
