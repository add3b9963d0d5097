/*
 * Base class of the single-item screens. onViewCreated attaches the adapter, passes the uri from
 * the arguments to select, and launches load, which subclasses use to collect their view model's
 * state and call show. In the companion, describe gives each row's two lines, and open navigates
 * by item type with the uri as an argument; a tapped track instead starts playback of the listed
 * tracks.
 */
package com.bluen1nja1.twelve.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.audio.PlaybackViewModel
import app.audio.DiscHeader
import app.model.Album
import app.model.Artist
import app.model.AudioTrack
import app.model.NamedItem
import app.model.PlaylistKind
import app.model.PlaylistRow
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.ItemViewModel
import kotlinx.coroutines.launch

/**
 * The screen of one item, named by the uri in its arguments: a title, a subtitle, a line of
 * details and a list, filled by [show].
 */
abstract class ItemFragment : Fragment() {
    abstract val viewModel: ViewModel

    /**
     * Made once per fragment instance and kept across view recreations; play reads its items to
     * build the queue.
     */
    val adapter by lazy { adapter(this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // requireArguments throws when the fragment has no arguments; open always supplies the uri
        // under ARG_URI.
        select(Uri.parse(requireArguments().getString(ARG_URI)))
        // Running in the view lifecycle scope cancels load when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { load() }
    }

    /** Has the view model load the item [uri] names. */
    open fun select(uri: Uri) {
        (viewModel as ItemViewModel).uri.value = uri
    }

    /** Shows the view model's state while the view is started. */
    abstract suspend fun load()

    abstract suspend fun show(state: Any?)

    fun showHeader(title: String?, subtitle: String?, details: String?) = showHeader(requireView(), title, subtitle, details)

    companion object {
        const val ARG_URI = "uri"

        /** A list where a tap opens an item's screen; a long press on a track, its sheet. */
        fun adapter(fragment: Fragment) =
            ItemsAdapter({ describe(fragment.requireContext(), it) }, { open(fragment, it) }, { open(fragment, it, longPress = true) })

        fun showHeader(view: View, title: String?, subtitle: String?, details: String?) = view.run {
            // A null title shows the unknown string; subtitle and details stay empty when null.
            requireViewById<TextView>(R.id.titleTextView).text = title ?: context.getString(R.string.unknown)
            requireViewById<TextView>(R.id.subtitleTextView).text = subtitle
            requireViewById<TextView>(R.id.formatsTextView).text = details
        }

        /** An item's headline and supporting text. */
        fun describe(context: Context, item: Any): Pair<CharSequence?, CharSequence?> {
            val unknown = context.getString(R.string.unknown)
            // A Pair is a playlist choice row: its headline comes from its first part, and its
            // second line says whether second is true, as in or not in the playlist. A TrackItem
            // reads like "3. Intro", or "-. Intro" when it has no track number.
            return when (item) {
                is Album -> (item.title ?: unknown) to item.artistName
                is Artist -> (item.name ?: unknown) to null
                is NamedItem -> (item.name ?: unknown) to null
                is AudioTrack -> (item.title ?: unknown) to item.artist
                is PlaylistRow -> (item.name ?: context.getString(if (item.kind == PlaylistKind.FAVORITES) R.string.favorites else R.string.unknown)) to null
                is Pair<*, *> -> describe(context, item.first!!).first to context.getString(if (item.second == true) R.string.in_playlist else R.string.not_in_playlist)
                is DiscHeader -> context.getString(R.string.disc_number, item.discNumber) to null
                is app.audio.TrackItem -> item.track.let { "${it.trackNumber ?: "-"}. ${it.title ?: unknown}" to it.artist }
                else -> item.toString() to null
            }
        }

        /** Shows the screen of an album, artist, genre or playlist; of a long-pressed track, its sheet. */
        fun open(fragment: Fragment, item: Any, longPress: Boolean = false) {
            // A plain tap on a track plays it instead of navigating. Other types ignore longPress,
            // and anything not listed does nothing.
            val (destination, uri) = when (item) {
                is app.audio.TrackItem -> if (longPress) R.id.fragment_media_item to item.track.uri else return play(fragment, item.track)
                is AudioTrack -> if (longPress) R.id.fragment_media_item to item.uri else return play(fragment, item)
                is Album -> R.id.fragment_album to item.uri
                is Artist -> R.id.fragment_artist to item.uri
                is NamedItem -> R.id.fragment_genre to item.uri
                is PlaylistRow -> R.id.fragment_playlist to item.uri
                else -> return
            }
            // The uri travels as a string under ARG_URI, which onViewCreated parses back.
            fragment.findNavController().navigate(destination, bundleOf(ARG_URI to uri.toString()))
        }

        /** Plays the tracks the screen lists from [track] on, and shows what plays. */
        private fun play(fragment: Fragment, track: AudioTrack) {
            // The queue is the screen's tracks in list order, skipping headings; a fragment that
            // is not an ItemFragment queues only the track.
            val tracks = (fragment as? ItemFragment)?.adapter?.items?.mapNotNull { (it as? app.audio.TrackItem)?.track ?: it as? AudioTrack }
                ?: listOf(track)
            // For example, a list [heading, t1, t2] with t2 tapped plays [t1, t2] from index 1;
            // indexOf takes the first equal entry. activityViewModels shares one PlaybackViewModel
            // across screens, made by MainActivity's factory.
            fragment.activityViewModels<PlaybackViewModel>().value.play(tracks, tracks.indexOf(track))
            fragment.findNavController().navigate(R.id.fragment_now_playing)
        }
    }
}
