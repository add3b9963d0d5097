/*
 * Hands each state from the albums view model to a ModelStateTask, dropping unfinished handling
 * whenever newer state arrives.
 */
package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectModelState(fragment: AlbumsFragment) {
    fragment.viewModelLazy.value.state.collectLatest(ModelStateTask(fragment))
}
