/*
 * Feeds each lyricsState value from the LyricsFragment view model to LyricsStateCollector.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.LyricsFragment
import kotlinx.coroutines.flow.collectLatest

internal suspend fun LyricsFlowCollector(fragment: LyricsFragment) {
    // A newer state cancels any handling that is still unfinished.
    fragment.viewModel.lyricsState.collectLatest(LyricsStateCollector(fragment, null))
}
