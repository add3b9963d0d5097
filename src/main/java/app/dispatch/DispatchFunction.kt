/*
 * Wraps many small one-argument callbacks in a single Function1 class, picking the behaviour by
 * the integer `kind` and casting `captured` to whatever that branch needs. Branches cover text
 * filtering, disposing and cancelling on completion, error reporting, saving sort preferences,
 * inflating a lyrics text view, loading a playlist, building click actions, string helpers and
 * kotlinx.serialization descriptor builders. The caller must pair each kind with the matching
 * captured type and argument type, or the casts fail at call time. Any kind outside 0..17 falls
 * through to the three-element tuple descriptor branch.
 */
package app.dispatch

import app.actions.ClickHandler
import app.actions.EntryClickAction
import app.fragments.coroutines.AlbumsFragment
import app.fragments.coroutines.ArtistsFragment
import app.fragments.coroutines.GenresFragment
import app.fragments.coroutines.PlaylistLoadingContinuation
import app.fragments.coroutines.PlaylistsFragment
import app.pipeline.savePreference
import com.bluen1nja1.twelve.fragments.LyricsFragment
import com.bluen1nja1.twelve.fragments.PlaylistFragment
import concurrent.CancellationListener
import network.ErrorSource
import network.cache.DownloadTask
import network.util.NetworkErrors
import search.SortingRule
import serialization.TupleSerializer
import android.content.Context
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

class DispatchFunction(val kind: Int, val captured: Any?) :
    Lambda<Any?>(1), Function1<Any?, Any?> {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    override fun invoke(p1: Any?): Any? {
        // Each branch returns its own value: a Boolean, a view, an action, a string, or Unit for
        // side effects only.
        return when (kind) {
            0 -> {
                // Returns true when the key is absent from `excluded`, from every entry's items in
                // `entryMap`, and from `extraExcluded`.
                val key = p1 as String
                val state = captured as FilterState
                val single = state.excluded
                // Flattens all item lists into one list, building a new collection on each call.
                val flat = ArrayList<String>().also { dst ->
                    state.entryMap.value.values.forEach { dst.addAll(it.items) }
                }
                key !in single + flat + state.extraExcluded.value
            }
            1 -> {
                // A null throwable is accepted here, so the handle is disposed on success as well
                // as on failure.
                p1 as Throwable?
                (captured as DisposableHandle).dispose()
                Unit
            }
            2 -> {
                // Unlike kinds 1 and 13, this cast does not accept null, so the argument must be a
                // real throwable.
                p1 as Throwable
                NetworkErrors.report(captured as ErrorSource)
                Unit
            }
            3 -> {
                // Kinds 3, 4, 5 and 8 only differ in their fragment and in the strategy/reverse
                // key pair under which the chosen rule is stored.
                val criteria = p1 as SortingRule
                val preferences = (captured as AlbumsFragment).viewModelLazy.value.preferences()
                preferences.savePreference("albums_sorting_strategy", "albums_sorting_reverse", criteria)
                Unit
            }
            4 -> {
                val criteria = p1 as SortingRule
                val preferences = (captured as ArtistsFragment).listViewModel.preferences()
                preferences.savePreference("artists_sorting_strategy", "artists_sorting_reverse", criteria)
                Unit
            }
            5 -> {
                val criteria = p1 as SortingRule
                val preferences = (captured as GenresFragment).viewModelLazy.value.preferences()
                preferences.savePreference("genres_sorting_strategy", "genres_sorting_reverse", criteria)
                Unit
            }
            6 -> {
                // The context is checked by the cast but not used; inflation goes through the
                // fragment's own inflater.
                p1 as Context
                val frag = captured as LyricsFragment
                // Inflating with a null root returns a detached TextView without layout params
                // from a parent.
                frag.layoutInflater
                    .inflate(com.bluen1nja1.twelve.R.layout.text_view_style, null) as TextView
            }
            7 -> {
                val text = p1 as String
                val frag = captured as PlaylistFragment
                // The loading coroutine runs in the view lifecycle scope, so it is cancelled
                // together with the fragment's view.
                frag.viewLifecycleOwner.lifecycleScope.launch(
                    block = { PlaylistLoadingContinuation(frag, text)() }
                )
                Unit
            }
            8 -> {
                val criteria = p1 as SortingRule
                val preferences = (captured as PlaylistsFragment).listViewModel.preferences()
                preferences.savePreference("playlists_sorting_strategy", "playlists_sorting_reverse", criteria)
                Unit
            }
            9 -> {
                val entry = p1 as ClickableEntry
                // Builds and returns the click action without running it; the caller decides when
                // to invoke it.
                EntryClickAction(captured as ClickHandler, 0, entry)
            }
            10 -> {
                // The exception itself is ignored; only the task's error flag is raised.
                p1 as IOException
                (captured as DownloadTask).hasErrors = true
                Unit
            }
            // Returns a placeholder instead of calling toString when the element is the captured
            // object itself.
            11 -> if (p1 === captured) "(this Collection)" else p1.toString()
            12 -> {
                // The range is inclusive, so `0..2` on "hello" yields "hel".
                val range = p1 as IntRange
                (captured as String).substring(range)
            }
            13 -> {
                p1 as Throwable?
                (captured as Ref.ObjectRef<CancellationListener>).element.cancelled.set(true)
                Unit
            }
            14 -> {
                // Describes the polymorphic form as a "type" string plus a contextual "value"
                // named after the base class's simple name.
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                val valueDesc = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + (captured as PolymorphicSerializer<*>).baseClass.simpleName + ">",
                    SerialKind.CONTEXTUAL
                )
                builder.element("value", valueDesc)
                Unit
            }
            15 -> {
                // Formats one element as "name: serialName", for example index 0 of a descriptor
                // with element "id" of type kotlin.Int gives "id: kotlin.Int".
                val index = (p1 as Number).toInt()
                val descriptor = captured as SerialDescriptor
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            16 -> {
                // Adds no elements, so the descriptor built with this block has none.
                p1 as ClassSerialDescriptorBuilder
                Unit
            }
            17 -> {
                // Same formatting as kind 15: element name, then the serial name of its
                // descriptor.
                val index = (p1 as Number).toInt()
                val descriptor = captured as SerialDescriptor
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            else -> {
                // Declares the elements in the order first, second, third, using the descriptors
                // of the tuple's `a`, `b` and `c` serializers.
                val builder = p1 as ClassSerialDescriptorBuilder
                val tuple = captured as TupleSerializer
                builder.element("first", tuple.a.descriptor)
                builder.element("second", tuple.b.descriptor)
                builder.element("third", tuple.c.descriptor)
                Unit
            }
        }
    }
}
