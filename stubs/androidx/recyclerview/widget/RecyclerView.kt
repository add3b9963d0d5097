/*
 * Stand-in for androidx.recyclerview's RecyclerView (its library needs a newer resource compiler
 * than Debian's aapt): a vertical list that makes and binds one view holder per item of its
 * adapter, again each time the adapter says its items changed. Nothing is recycled. Its rows get
 * the item delegate of its accessibility delegate, the app's RecyclerAccessibilityDelegate.
 */
package androidx.recyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import app.accessibility.RecyclerAccessibilityDelegate

open class RecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val holders = mutableListOf<ViewHolder>()
    private var delegateCompat: RecyclerViewAccessibilityDelegate? = null

    init {
        orientation = VERTICAL
        // The app's delegate is set from construction. The library installs its own
        // RecyclerViewAccessibilityDelegate instead.
        setAccessibilityDelegateCompat(RecyclerAccessibilityDelegate(this))
    }

    fun setAccessibilityDelegateCompat(delegate: RecyclerViewAccessibilityDelegate?) {
        delegateCompat = delegate
        ViewCompat.setAccessibilityDelegate(this, delegate)
    }

    /** The holder of the row that holds [view], or null when it is in none. */
    fun findContainingViewHolder(view: View): ViewHolder? {
        var child = view
        while (child.parent !== this) child = child.parent as? View ?: return null
        return holders.firstOrNull { it.itemView === child }
    }

    var adapter: Adapter<*>? = null
        set(value) {
            field?.recyclerView = null
            field = value
            value?.recyclerView = this
            rebuild()
        }

    @Suppress("UNCHECKED_CAST")
    private fun rebuild() {
        removeAllViews()
        holders.clear()
        val adapter = adapter as Adapter<ViewHolder>? ?: return
        for (position in 0 until adapter.itemCount) {
            val holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position))
            holder.position = position
            adapter.onBindViewHolder(holder, position)
            holders += holder
            delegateCompat?.let { ViewCompat.setAccessibilityDelegate(holder.itemView, it.getItemDelegate()) }
            addView(holder.itemView)
        }
    }

    abstract class Adapter<VH : ViewHolder> {
        internal var recyclerView: RecyclerView? = null

        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

        abstract fun onBindViewHolder(holder: VH, position: Int)

        abstract val itemCount: Int

        open fun getItemViewType(position: Int): Int = 0

        fun notifyDataSetChanged() {
            // Rebuilds every row at once. The library only marks the data as changed and lays the
            // rows out later.
            recyclerView?.rebuild()
        }
    }

    abstract class ViewHolder(@JvmField val itemView: View) {
        internal var position = NO_POSITION
        /**
         * Both positions are always the same here. In the library they differ under a
         * ConcatAdapter.
         */
        val bindingAdapterPosition: Int get() = position
        val absoluteAdapterPosition: Int get() = position
    }

    companion object {
        const val NO_POSITION = -1
    }
}
