/*
 * Suspends while collecting formatState from the dialog's view model, so
 * NowPlayingStatsFormatAction rewrites the output-format line for each new value.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun NowPlayingStatsFormatCollector(fragment: NowPlayingStatsDialogFragment) {
    NowPlayingStatsDialogFragment.viewModelOf(fragment).formatState.collectLatest(NowPlayingStatsFormatAction(fragment, null))
}
