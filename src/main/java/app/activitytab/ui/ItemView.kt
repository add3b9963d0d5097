/*
 * Provides a FrameLayout row that inflates its layout once at construction and fills three of its
 * children from a search item. setItem asks ItemFragment.describe for a title and subtitle pair
 * and always shows the placeholder drawable.
 */
package app.activitytab.ui

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.model.SearchItem
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.ItemFragment

/** A home row: the item's placeholder art, its title and what it is by. */
class ItemView(context: Context) : FrameLayout(context) {
    init {
        inflate(context, R.layout.item_view, this)
    }

    /**
     * Each lookup runs on first access and is then cached by lazy, so it relies on the layout
     * already being inflated in init above.
     */
    private val headline by lazy(ItemViewChildLookup(this, 0) as () -> TextView)
    private val placeholder by lazy(ItemViewChildLookup(this, 1) as () -> ImageView)
    private val supporting by lazy(ItemViewChildLookup(this, 3) as () -> TextView)

    fun setItem(item: SearchItem) {
        val (title, subtitle) = ItemFragment.describe(context, item)
        headline.text = title
        supporting.text = subtitle
        placeholder.setImageResource(R.drawable.ic_placeholder)
    }
}
