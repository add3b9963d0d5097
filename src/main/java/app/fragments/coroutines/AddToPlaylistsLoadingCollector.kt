package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment

/**
 * The pair reaches the loading state unchanged; finalState is only a second reference to it.
 */
suspend fun AddToPlaylistsLoadingCollector(fragment: AddOrRemoveFromPlaylistsFragment, state: Pair<*, *>) {
    val finalState = state
    fragment.fullscreenLoadingProgressBar.withProgress(
        AddToPlaylistsLoadingState(finalState, fragment, null, 0)
    )
}
