package app.fragments.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * The same fragment is passed on to PlaylistsLoadCollector.
 */
suspend fun LifecycleFlowCollector(fragment: PlaylistsFragment) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { PlaylistsLoadCollector(fragment) }
}
