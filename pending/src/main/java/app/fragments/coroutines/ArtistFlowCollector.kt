package app.fragments.coroutines

import androidx.lifecycle.U_2
import com.bluen1nja1.twelve.fragments.ArtistFragment

/**
 * Each call builds a new LoadUiStateCollector, and none is reused between calls.
 */
internal suspend fun ArtistFlowCollector(fragment: ArtistFragment) {
    U_2.j(fragment.q(), LoadUiStateCollector(fragment, null))
}
