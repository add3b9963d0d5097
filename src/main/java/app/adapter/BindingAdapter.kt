/*
 * Provides a RecyclerView adapter base that keeps the shown items and leaves view making and
 * binding to subclasses. setItems swaps the list and redraws everything, unless the new list
 * matches the old one item by item. onCreateViewHolder builds each row with viewFactory and runs
 * initialize once per holder, and onBindViewHolder passes the row's item to bind.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fragments.coroutines.ItemComparator

/** A view holder: the row's [view]. */
class ItemHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view)

/**
 * A list's adapter: each row's view made by [viewFactory], set up once by [initialize] and bound
 * to its item by [bind]. New items that [comparator] finds the same as the shown ones change
 * nothing.
 */
abstract class BindingAdapter(
    private val comparator: ItemComparator,
    private val viewFactory: (Context) -> View,
) : RecyclerView.Adapter<ItemHolder>() {
    private var items: List<Any> = emptyList()

    fun getItem(position: Int): Any = items[position]

    fun setItems(items: List<*>) {
        val newItems = items.filterNotNull()
        // Nulls are dropped before comparing, so [a, null, b] replacing a shown [a, b] counts as
        // unchanged. Any difference in size, or one item that differs, redraws the whole list.
        if (newItems.size == this.items.size && newItems.indices.all { comparator.areContentsTheSame(this.items[it], newItems[it]) }) return
        this.items = newItems
        notifyDataSetChanged()
    }

    abstract fun bind(holder: ItemHolder, value: Any)

    open fun initialize(holder: ItemHolder) {}

    override val itemCount get() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(viewFactory(parent.context)).also(::initialize)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = bind(holder, items[position])
}
