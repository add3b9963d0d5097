/*
 * Collects the selected tab flow, so each newer tab cancels any MainFragmentAction still running
 * for the previous tab.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MainFragmentCollector(fragment: MainFragment) {
    fragment.viewModel.selectedTab.collectLatest(MainFragmentAction(fragment, null))
}
