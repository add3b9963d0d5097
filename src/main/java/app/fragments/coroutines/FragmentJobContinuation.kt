/*
 * Runs one screen job, chosen by the integer kind, against an untyped target that is cast to the
 * type that kind expects. Several kinds collect a view model state flow with collectLatest and
 * hand each value to a per-screen collector. Others start a load collector inside coroutineScope,
 * so that collector's child coroutines finish before invoke returns. The rest trigger a one-shot
 * view model call. Any kind outside 0–12 treats the target as a remote provider and maps its
 * server info into labelled info items.
 */
package app.fragments.coroutines

import androidx.navigation.fragment.findNavController
import app.api.models.ServerInfo
import app.audio.PlaylistUriJob
import app.model.TextResource
import app.models.InfoItem
import app.models.LiteralText
import app.providers.RemoteProvider
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment
import com.bluen1nja1.twelve.fragments.AlbumFragment
import com.bluen1nja1.twelve.fragments.ArtistFragment
import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment
import com.bluen1nja1.twelve.fragments.GenreFragment
import com.bluen1nja1.twelve.fragments.ManageProviderFragment
import com.bluen1nja1.twelve.fragments.PlaylistFragment
import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import result.Failure
import result.LibrarySuccess

// One suspend block shared by several screens; kind selects the job that runs on target.
class FragmentJobContinuation(private val kind: Int, private val target: Any) : suspend () -> Any {
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, target: Any) : this(kind, target)

    /**
     * Returns Unit for kinds 0–12 and a LibrarySuccess or Failure for any other kind. A
     * target of the wrong type for its kind throws ClassCastException.
     */
    override suspend operator fun invoke(): Any {
        // The when is used as a statement, so kinds 0–12 fall through to the final Unit return and
        // only the else branch returns its own value.
        when (kind) {
            0 -> {
                val fragment = target as HomeFragment
                // collectLatest cancels the handling of an older state when a newer one arrives,
                // and invoke stays suspended here until the flow completes.
                fragment.viewModel.state.collectLatest { HomeStateCollector(fragment)(it) }
            }
            1 -> {
                (target as AddOrRemoveFromPlaylistsFragment).showPlaylists()
            }
            2 -> {
                val fragment = target as AlbumFragment
                // coroutineScope waits for every child the collector launches before returning,
                // and a failure in one child cancels its siblings.
                coroutineScope { AlbumLoadCollector(fragment)() }
            }
            3 -> {
                val host = target as AlbumsFragment
                coroutineScope { AlbumsLoadCollector(host)() }
            }
            4 -> {
                val fragment = target as ArtistFragment
                fragment.viewModel.state.collectLatest { ArtistStateCollector(fragment)(it) }
            }
            5 -> {
                val host = target as ArtistsFragment
                coroutineScope { SortedListLoadCollector(host)() }
            }
            6 -> {
                val fragment = target as CreatePlaylistDialogFragment
                // popBackStack runs only after createPlaylist resumes, so the dialog closes once
                // creation finishes; if createPlaylist throws, the dialog stays open.
                fragment.viewModel.createPlaylist()
                fragment.findNavController().popBackStack()
            }
            7 -> {
                val fragment = target as GenreFragment
                fragment.viewModel.state.collectLatest { GenreStateCollector(fragment)(it) }
            }
            8 -> {
                val host = target as GenresFragment
                coroutineScope { GenresLoadCollector(host)() }
            }
            9 -> {
                (target as ManageProviderFragment).viewModel.load()
            }
            10 -> {
                val viewModel = (target as PlaylistFragment).viewModel
                // The uri is read once; when it is null, no job starts and invoke returns Unit.
                val uri = viewModel.playlistUri.value
                if (uri != null) {
                    // PlaylistUriJob runs on the IO dispatcher, and invoke resumes in the caller's
                    // context once it finishes.
                    withContext(Dispatchers.IO) { PlaylistUriJob(viewModel, uri)() }
                }
            }
            11 -> {
                val host = target as PlaylistsFragment
                coroutineScope { SortedListLoadCollector(host)() }
            }
            12 -> {
                (target as ProviderInformationBottomSheetDialogFragment).viewModel.load()
            }
            else -> {
                val result = (target as RemoteProvider).client.getServerInfo()
                // A Failure is rebuilt with the same status, cause and error, so the caller sees
                // the server's failure unchanged.
                return when (result) {
                    is LibrarySuccess<*> -> {
                        // This cast throws ClassCastException if a success carries data that is
                        // not a ServerInfo.
                        val serverInfo = result.data as ServerInfo
                        LibrarySuccess(
                            listOfNotNull(
                                serverInfo.serverName?.takeIf { !it.isBlank() }?.let {
                                    InfoItem(
                                        identifier = "server_name",
                                        label = TextResource(R.string.info_server_name_title, null),
                                        info = LiteralText(it)
                                    )
                                },
                                serverInfo.version?.takeIf { !it.isBlank() }?.let {
                                    InfoItem(
                                        identifier = "version",
                                        label = TextResource(R.string.info_version_title, null),
                                        info = LiteralText(it)
                                    )
                                },
                                serverInfo.productName?.takeIf { !it.isBlank() }?.let {
                                    InfoItem(
                                        identifier = "product_name",
                                        label = TextResource(R.string.info_product_name_title, null),
                                        info = LiteralText(it)
                                    )
                                },
                                serverInfo.operatingSystem?.takeIf { !it.isBlank() }?.let {
                                    InfoItem(
                                        identifier = "operating_system",
                                        label = TextResource(R.string.info_operating_system_title, null),
                                        info = LiteralText(it)
                                    )
                                }
                            )
                        )
                    }

                    is Failure -> Failure(result.status, result.cause, result.error)
                }
            }
        }
        return Unit
    }
}
