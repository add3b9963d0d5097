/*
 * Suspending jobs for screens: a runner that runs tasks one at a time, collectors that start a
 * screen's flows inside a coroutineScope, and actions that pass a state to a fragment's show
 * method. Each collector returns only after the coroutines it starts have finished or been
 * cancelled.
 */
package app.fragments.coroutines

import app.models.InfoItem
import com.bluen1nja1.twelve.fragments.AlbumFragment
import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import result.LibrarySuccess

/** Runs the jobs it is given one at a time. */
class TaskRunner {
    private val mutex = Mutex()

    /**
     * Tasks wait on the mutex in turn. The lock is not reentrant, so a task that calls execute on
     * the same runner would wait forever.
     */
    suspend fun execute(task: suspend () -> Unit) = mutex.withLock { task() }
}

/** Shows a state of the home tab. */
class HomeStateCollector(private val fragment: HomeFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) = fragment.show(state)
}

/** The album screen's job: its discs, shown as they come. */
class AlbumLoadCollector(private val fragment: AlbumFragment) {
    suspend operator fun invoke() = coroutineScope {
        // coroutineScope waits for this child, so invoke stays suspended while the discs are
        // collected; the trailing Unit keeps the Job out of the result.
        launch { fragment.viewModel.discList.collectLatest(fragment::show) }
        Unit
    }
}

/** The Albums tab's job: its list and its sorting rule, through its launcher. */
class AlbumsLoadCollector(private val fragment: AlbumsFragment) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() = coroutineScope {
        (AlbumsLauncher(fragment, null) as suspend (kotlinx.coroutines.CoroutineScope) -> Any?)(this)
        Unit
    }
}

/** The Genres tab's job, through its launcher. */
class GenresLoadCollector(private val fragment: GenresFragment) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() = coroutineScope {
        (GenresLauncher(fragment, null) as suspend (kotlinx.coroutines.CoroutineScope) -> Any?)(this)
        Unit
    }
}

/** Shows the rows of the provider information sheet once they are loaded. */
class ProviderInfoAction(
    private val fragment: ProviderInformationBottomSheetDialogFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(state: Any?) = fragment.show((state as? LibrarySuccess<*>)?.data as List<InfoItem>?, state)
}
