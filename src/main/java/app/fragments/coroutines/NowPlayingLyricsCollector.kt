/*
 * Suspends while collecting the now-playing view model's lyricsState and hands each value to the
 * task from NowPlayingLyricsTask; it returns only when that flow completes or the caller is
 * cancelled.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectNowPlayingLyrics(fragment: NowPlayingFragment) {
    // A lyrics state arriving mid-handling cancels the previous task; one task instance handles all.
    fragment.viewModel.lyricsState.collectLatest(NowPlayingLyricsTask(fragment))
}
