package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment

/**
 * The row's pair reaches the toggle task unchanged.
 */
suspend fun AddToPlaylistsLoadingCollector(fragment: AddOrRemoveFromPlaylistsFragment, row: Pair<*, *>) {
    fragment.fullscreenLoadingProgressBar.withProgress(
        PlaylistToggleTask(row, fragment, null, 0)
    )
}
