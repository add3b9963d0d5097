package app.fragments.coroutines

import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment
import k4.g

suspend fun CreatePlaylistCollector(fragment: CreatePlaylistDialogFragment) {
    fragment.viewModel.createPlaylistFlow.g(CreatePlaylistAction(fragment, null))
}
