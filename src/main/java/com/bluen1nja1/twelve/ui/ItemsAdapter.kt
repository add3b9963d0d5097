/*
 * A RecyclerView adapter whose rows come from list_item. Each bound row gets its two texts from
 * texts, a click callback, an optional long-click callback and a drag handle. Setting items
 * redraws every row. When onItemMove is set, a Drag listener on the handle moves the row with the
 * finger and, on release, reports from and to positions. The adapter never reorders items itself,
 * so the owner must set the new list.
 */
package com.bluen1nja1.twelve.ui

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bluen1nja1.twelve.R
import kotlin.math.roundToInt

/** Rows of a headline and a supporting text, from what [texts] makes of each item. */
class ItemsAdapter(
    private val texts: (Any) -> Pair<CharSequence?, CharSequence?>,
    private val onItemClick: (Any) -> Unit = {},
    private val onItemLongClick: ((Any) -> Unit)? = null,
) : RecyclerView.Adapter<ItemsAdapter.Holder>() {
    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Rebinds the whole list with no diff, so a change never animates single rows.
            notifyDataSetChanged()
        }

    /** Moves an item to another position; once set, each row has a handle that drags it there. */
    var onItemMove: ((from: Int, to: Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: TextView = view.requireViewById(R.id.headlineTextView)
        val supporting: TextView = view.requireViewById(R.id.supportingTextView)
        val handle: View = view.requireViewById(R.id.dragHandle)
    }

    override val itemCount get() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val (headline, supporting) = texts(item)
        holder.headline.text = headline
        holder.supporting.text = supporting
        // Null or empty supporting text hides that line, so the headline is not followed by a
        // blank gap.
        holder.supporting.visibility = if (supporting.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClick(item) }
        // Set only when a long-click callback exists. Returning true consumes the press, so a
        // click does not follow a long click.
        onItemLongClick?.let { longClick -> holder.itemView.setOnLongClickListener { longClick(item); true } }
        // The handle shows only when moves are reported. Its touch listener is attached either
        // way, but a hidden handle receives no touches.
        holder.handle.visibility = if (onItemMove == null) View.GONE else View.VISIBLE
        holder.handle.setOnTouchListener(Drag(holder))
    }

    /** The row follows its handle; let go, its item moves by as many rows as it went. */
    private inner class Drag(private val holder: Holder) : View.OnTouchListener {
        private var startY = 0f

        override fun onTouch(handle: View, event: MotionEvent): Boolean {
            val row = holder.itemView
            when (event.actionMasked) {
                // rawY is in screen coordinates, so moving the row with translationY does not
                // shift the point the distance is measured from.
                MotionEvent.ACTION_DOWN -> startY = event.rawY
                MotionEvent.ACTION_MOVE -> row.translationY = event.rawY - startY
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    row.translationY = 0f
                    val from = holder.bindingAdapterPosition
                    // Rows 100 px tall, row 2, finger 260 px down: 2.6 rounds to 3, giving 5, then
                    // clamped to the last index. A minimum height of 1 keeps an unmeasured row
                    // from dividing by zero.
                    val to = (from + ((event.rawY - startY) / row.height.coerceAtLeast(1)).roundToInt()).coerceIn(0, itemCount - 1)
                    // A cancelled gesture or a drop on the same row only snaps the row back, and
                    // no callback runs.
                    if (event.actionMasked == MotionEvent.ACTION_UP && to != from) onItemMove?.invoke(from, to)
                }
            }
            // Consuming DOWN keeps the rest of the gesture's MOVE and UP events coming to this
            // listener.
            return true
        }
    }
}
