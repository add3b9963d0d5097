/*
 * Suspends while collecting selectedTab and passes each index to MainFragmentTabBarAction; a newer
 * index cancels an unfinished one.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.MainFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun MainFragmentTabBarCollector(fragment: MainFragment) {
    fragment.viewModel.selectedTab.collectLatest(MainFragmentTabBarAction(fragment, null))
}
