package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment

/**
 * Suspends until playlistsFlow completes or the calling coroutine is cancelled.
 */
suspend fun AddOrRemoveFromPlaylistsCollector(fragment: AddOrRemoveFromPlaylistsFragment) {
    fragment.playlistsFlow.collect(FragmentJobContinuation(1, null, fragment))
}
