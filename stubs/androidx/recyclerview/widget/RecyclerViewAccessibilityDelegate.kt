/*
 * Stand-in for androidx.recyclerview's RecyclerViewAccessibilityDelegate: the list's delegate,
 * with the delegate its rows get, which tells a row's place in the list.
 */
package androidx.recyclerview.widget

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat

open class RecyclerViewAccessibilityDelegate(private val recyclerView: RecyclerView) : AccessibilityDelegateCompat() {
    private val itemDelegate = ItemDelegate()

    open fun getItemDelegate(): AccessibilityDelegateCompat = itemDelegate

    private inner class ItemDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val row = recyclerView.findContainingViewHolder(host)?.absoluteAdapterPosition ?: return
            info.setCollectionItemInfo(CollectionItemInfoCompat.obtain(row, 1, 0, 1, false, false))
        }
    }
}
