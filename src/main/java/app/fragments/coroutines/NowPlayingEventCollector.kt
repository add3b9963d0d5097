package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

@Suppress("NOTHING_TO_INLINE")
suspend inline fun CoroutineScope.collectNowPlayingEvents(fragment: NowPlayingFragment) {
    // An event arriving mid-handling cancels the previous task; one task instance handles all.
    fragment.viewModel.events.collectLatest(NowPlayingEventTask(fragment))
}
