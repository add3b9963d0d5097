/*
 * Small row factories and listeners whose behaviour is picked by an integer kind. A kind without a
 * branch does nothing on tap and returns false on long press, so the press is not consumed.
 */
package app.fragments.coroutines

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.activitytab.ui.ActivityTabView
import app.adapter.ItemHolder
import app.model.SearchItem
import app.model.SelectorItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment
import com.bluen1nja1.twelve.fragments.ProviderSelectorDialogFragment
import com.bluen1nja1.twelve.ui.views.ListItem

/** Whether two rows of a list of [kind] show the same: equal items do. */
class ItemComparator(@Suppress("unused") private val kind: Int) {
    /**
     * Uses equals, so the result rests on the items' own equality; kind plays no part.
     */
    fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

/** Makes the rows of the Playlists tab. */
object PlaylistRowFactory : (Context) -> View {
    /**
     * Every call makes a new, unconfigured row.
     */
    override fun invoke(context: Context): View = ListItem(context)
}

/** Makes the rows of the provider selector. */
object SelectorRowFactory : (Context) -> View {
    override fun invoke(context: Context): View = ListItem(context)
}

/** The Playlists tab's first row: kind 1 asks for a new playlist. */
class ClickAction(private val fragment: PlaylistsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 1 does nothing.
        if (kind == 1) fragment.findNavController().navigate(R.id.fragment_create_playlist)
    }
}

/** A row's tap: kind 11 opens the playlist [item] from the fragment [target]; 14 hands the home row of holder [target] to its tab [item]. */
class ItemClickAction(private val target: Any, private val kind: Int, private val item: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // target must be a Fragment here, or the cast fails with ClassCastException.
            11 -> ItemFragment.open(target as Fragment, item)
            // The row is looked up by the holder's position at tap time, so any move since binding
            // is taken into account, and the tab's listener gets that row's item.
            14 -> (item as ActivityTabView).let { tab ->
                tab.onItemClickListener(tab.adapter.getItem((target as ItemHolder).bindingAdapterPosition) as SearchItem)
            }
        }
    }
}

/** A row's long press, by the same kinds as [ItemClickAction] (11 and 12). */
class ItemLongClickAction(private val target: Any, private val kind: Int, private val item: Any) : View.OnLongClickListener {
    /**
     * Kind 12 returns whatever the tab's long-click listener returns, so the tab decides whether
     * the press is consumed.
     */
    override fun onLongClick(view: View): Boolean = when (kind) {
        11 -> true.also { ItemFragment.open(target as Fragment, item, longPress = true) }
        12 -> (item as ActivityTabView).let { tab ->
            tab.onItemLongClickListener(tab.adapter.getItem((target as ItemHolder).bindingAdapterPosition) as SearchItem)
        }
        else -> false
    }
}

/** A provider row's tap: action 0 makes it the current provider, 1 opens its management. */
class SelectorAction(
    private val fragment: ProviderSelectorDialogFragment,
    private val item: SelectorItem,
    private val action: Int,
) : View.OnClickListener {
    /**
     * Any action other than 0 opens management.
     */
    override fun onClick(view: View) = if (action == 0) fragment.select(item) else fragment.manage(item)
}
