package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import k4.g
import kotlinx.coroutines.CoroutineScope

/**
 * The caller's scope is handed to the action along with the fragment.
 */
suspend fun MainFragmentStateCollector(scope: CoroutineScope, fragment: MainFragment) {
    fragment.stateViewModel.stateFlow.g(MainFragmentStateAction(scope, fragment, null))
}
