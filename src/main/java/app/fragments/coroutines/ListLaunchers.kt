/*
 * Suspend callbacks that carry view-model state and sorting rules into the list screens.
 * SortedListLoadCollector launches both of its collections itself. The Genres collectors run
 * inside a scope they are given, and the artist collector hands its work to
 * FragmentJobContinuation.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.ArtistFragment
import com.bluen1nja1.twelve.fragments.GenreFragment
import com.bluen1nja1.twelve.fragments.SortedListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** A list tab's job: its state and its sorting rule, each collected in a child. */
class SortedListLoadCollector(private val fragment: SortedListFragment) {
    /**
     * coroutineScope returns only after both children finish; a failure in one cancels the other
     * and is rethrown.
     */
    suspend operator fun invoke() = coroutineScope {
        // collectLatest cancels a showState call that is still running when a newer state arrives.
        launch { fragment.listViewModel.state.collectLatest(fragment::showState) }
        launch { fragment.listViewModel.sortingRule.collectLatest(fragment::showSortingRule) }
        // Makes the block's result Unit instead of the second launch's Job.
        Unit
    }
}

/** The Genres tab's list state, collected while the view is started. */
class GenresStateCollector(private val fragment: GenresFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The completion argument is never used; the work runs in the scope passed to invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.collectViewModelState(fragment)
}

/** The Genres tab's sorting rule, collected while the view is started. */
class GenresSortingRuleCollector(private val fragment: GenresFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectViewModelSortingRule(fragment)
}

class ViewModelStateTask(private val fragment: GenresFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) = fragment.showState(state)
}

class ViewModelSortingRuleTask(private val fragment: GenresFragment) : suspend (search.SortingRule) -> Unit {
    override suspend fun invoke(rule: search.SortingRule) = fragment.showSortingRule(rule)
}

/** The artist screen's state, collected while the view is started. */
class LoadUiStateCollector(private val fragment: ArtistFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; the work is FragmentJobContinuation kind 4, run in the
        // calling coroutine.
        FragmentJobContinuation(4, fragment)()
    }
}

class ArtistStateCollector(private val fragment: ArtistFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) = fragment.show(state)
}

class GenreStateCollector(private val fragment: GenreFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) = fragment.show(state)
}
