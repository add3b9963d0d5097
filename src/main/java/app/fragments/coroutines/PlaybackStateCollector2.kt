package app.fragments.coroutines

/**
 * Suspends until playbackStateFlow completes or the calling coroutine is cancelled.
 */
suspend fun PlaybackStateCollector2(settings: SettingsViewModel) {
    FragmentJobContinuation(11, null, settings)()
}
