package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.LyricsFragment
import k4.H_2

/**
 * The state is read through the viewModel when this is called, not captured earlier.
 */
internal suspend fun LyricsFlowCollector(fragment: LyricsFragment) {
    H_2.g(fragment.viewModel.lyricsState, LyricsStateCollector(fragment, null))
}
