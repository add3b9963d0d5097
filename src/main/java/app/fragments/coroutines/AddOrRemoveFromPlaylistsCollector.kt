package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment

/**
 * Suspends while the fragment shows its rows, until the calling coroutine is cancelled.
 */
suspend fun AddOrRemoveFromPlaylistsCollector(fragment: AddOrRemoveFromPlaylistsFragment) {
    FragmentJobContinuation(1, null, fragment)()
}
