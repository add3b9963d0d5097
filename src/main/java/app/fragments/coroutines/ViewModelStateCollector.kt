package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelState(fragment: GenresFragment) {
    // viewModelLazy.value is read once, so a later replacement of it is not followed.
    fragment.viewModelLazy.value.state.collectLatest(ViewModelStateTask(fragment))
}
