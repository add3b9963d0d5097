package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * The parameter is a SettingsViewModel despite its name, and the same object is passed on to
 * PlaybackStateCollector2.
 */
suspend fun LifecycleFlowCollector(fragment: SettingsViewModel) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { PlaybackStateCollector2(fragment) }
}
