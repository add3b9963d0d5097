/*
 * Shows an artist screen. load hands the collection to ArtistFlowCollector, and show turns a
 * success into the artist's name and a list of albums.
 */
package com.bluen1nja1.twelve.fragments

import androidx.fragment.app.viewModels
import app.fragments.coroutines.ArtistFlowCollector
import app.model.Artist
import app.model.ArtistDiscography
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.viewmodels.ArtistViewModel
import result.Failure
import result.LibrarySuccess

/** An artist: their albums, then the others' albums they appear in. */
class ArtistFragment : ItemFragment() {
    override val viewModel by viewModels<ArtistViewModel>()

    override suspend fun load() = ArtistFlowCollector(this)

    @Suppress("UNCHECKED_CAST")
    override suspend fun show(state: Any?) {
        when (state) {
            is LibrarySuccess<*> -> {
                val (artist, works) = state.value as Pair<Artist, ArtistDiscography>
                showHeader(artist.name, getString(R.string.albums), null)
                val appearsIn = works.appearsIn.filterNotNull()
                // Null entries are dropped, and the appears_in heading is added only when entries
                // follow it. For example, albums [a, b] and appearsIn [c] give [a, b, heading, c].
                adapter.items = works.albums.filterNotNull() +
                    (if (appearsIn.isEmpty()) emptyList() else listOf(getString(R.string.appears_in)) + appearsIn)
            }
            is Failure -> showHeader(getString(R.string.no_elements), null, null)
        }
    }
}
