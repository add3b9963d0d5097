/*
 * Hands each queue state from the fragment's view model to a QueueStateTask; newer state cancels
 * unfinished handling.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.QueueFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectQueueState(fragment: QueueFragment) {
    fragment.viewModelLazy.value.queueState.collectLatest(QueueStateTask(fragment))
}
