/*
 * Hands the Playlists tab's loading to a FragmentJobContinuation and suspends for as long as that
 * job runs.
 */
package app.fragments.coroutines

/**
 * Suspends while the Playlists tab's list and sorting rule are collected, until the calling
 * coroutine is cancelled.
 */
suspend fun PlaylistsLoadCollector(fragment: PlaylistsFragment) {
    FragmentJobContinuation(11, null, fragment)()
}
