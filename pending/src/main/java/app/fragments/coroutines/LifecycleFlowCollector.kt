package app.fragments.coroutines

import androidx.lifecycle.j

/**
 * The parameter is a SettingsViewModel despite its name, and the same object is passed on to
 * PlaybackStateCollector2.
 */
suspend fun LifecycleFlowCollector(fragment: SettingsViewModel) {
    fragment.q().j { PlaybackStateCollector2(fragment) }
}
