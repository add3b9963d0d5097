/*
 * Suspends while collecting the Genres view model's sortingRule, read through viewModelLazy, and
 * gives each rule to ViewModelSortingRuleTask.
 */
package app.fragments.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectViewModelSortingRule(fragment: GenresFragment) {
    // A newer rule cancels the unfinished task, so handling can be cut short.
    fragment.viewModelLazy.value.sortingRule.collectLatest(ViewModelSortingRuleTask(fragment))
}
