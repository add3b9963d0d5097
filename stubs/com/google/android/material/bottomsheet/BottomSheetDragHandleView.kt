/*
 * Stand-in for Material's BottomSheetDragHandleView: a bar at the top of a sheet; clicked through
 * accessibility, it expands the sheet, or collapses it when expanded.
 */
package com.google.android.material.bottomsheet

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.accessibility.WidgetAccessibilityDelegate

class BottomSheetDragHandleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    init {
        val dp = resources.displayMetrics.density
        // The handle's size and colour are fixed here. The library takes them from the theme and
        // attributes.
        setImageDrawable(GradientDrawable().apply {
            setColor(0xFF79747E.toInt())
            cornerRadius = 2 * dp
            setSize((32 * dp).toInt(), (4 * dp).toInt())
        })
        setPadding(0, (16 * dp).toInt(), 0, (16 * dp).toInt())
        ViewCompat.setAccessibilityDelegate(this, WidgetAccessibilityDelegate(2, this))
    }

    /** Flips the sheet that holds this handle between expanded and collapsed; false outside a sheet. */
    fun expandOrCollapseBottomSheetIfPossible(): Boolean {
        var parent = parent
        while (parent != null && parent !is BottomSheetDialog.Sheet) parent = parent.parent
        val sheet = parent as? BottomSheetDialog.Sheet ?: return false
        sheet.expanded = !sheet.expanded
        return true
    }
}
