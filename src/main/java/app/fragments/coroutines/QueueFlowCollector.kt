package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.bluen1nja1.twelve.fragments.QueueFragment
import kotlinx.coroutines.CoroutineScope

/**
 * collectQueueState is not started directly here but inside the block passed to repeatOnLifecycle.
 */
@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectQueueFlow(fragment: QueueFragment) {
    // Runs the queue state collection bound to the fragment's lifecycle owner.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectQueueState(fragment) }
}
