package app.fragments.coroutines

/**
 * Suspends until playbackStateFlow completes or the calling coroutine is cancelled.
 */
suspend fun PlaybackStateCollector2(fragment: PlaylistsFragment) {
    FragmentJobContinuation(11, null, fragment)()
}
