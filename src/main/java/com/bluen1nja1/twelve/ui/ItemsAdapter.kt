package com.bluen1nja1.twelve.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluen1nja1.twelve.R

/** Rows of a headline and a supporting text, from what [texts] makes of each item. */
class ItemsAdapter(
    private val texts: (Any) -> Pair<CharSequence?, CharSequence?>,
    private val onItemClick: (Any) -> Unit = {},
    private val onItemLongClick: ((Any) -> Unit)? = null,
) : RecyclerView.Adapter<ItemsAdapter.Holder>() {
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: TextView = view.requireViewById(R.id.headlineTextView)
        val supporting: TextView = view.requireViewById(R.id.supportingTextView)
    }

    override val itemCount get() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val (headline, supporting) = texts(item)
        holder.headline.text = headline
        holder.supporting.text = supporting
        holder.supporting.visibility = if (supporting.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClick(item) }
        onItemLongClick?.let { longClick -> holder.itemView.setOnLongClickListener { longClick(item); true } }
    }
}
