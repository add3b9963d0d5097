/*
 * Collects the view model's create-playlist flow, so each newer value cancels any
 * CreatePlaylistAction still running for the previous one.
 */
package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun CreatePlaylistCollector(fragment: CreatePlaylistDialogFragment) {
    fragment.viewModel.createPlaylistFlow.collectLatest(CreatePlaylistAction(fragment, null))
}
