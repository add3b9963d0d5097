/*
 * Collects the state view model's state flow, so each newer state cancels the running
 * MainFragmentStateAction, which also receives the caller's scope.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope

suspend fun MainFragmentStateCollector(scope: CoroutineScope, fragment: MainFragment) {
    fragment.stateViewModel.stateFlow.collectLatest(MainFragmentStateAction(scope, fragment, null))
}
