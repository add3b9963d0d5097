/*
 * Stand-in for Material's BottomSheetDialog (Material needs a newer resource compiler than
 * Debian's aapt): a dialog whose content is a sheet at the bottom of the window, collapsed to half
 * the window at most until expanded, and whose sheet offers the dismiss action while cancelable.
 */
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.accessibility.WidgetAccessibilityDelegate

/**
 * Extends the framework Dialog, where the library uses AppCompatDialog.
 */
open class BottomSheetDialog(context: Context) : Dialog(context) {
    /** Whether back, a tap outside or the dismiss action closes the sheet. */
    @JvmField
    var cancelable = true

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }

    override fun setContentView(view: View) {
        val sheet = Sheet(context).apply { addView(view) }
        ViewCompat.setAccessibilityDelegate(sheet, WidgetAccessibilityDelegate(1, this))
        super.setContentView(sheet)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
    }

    /** The sheet: collapsed, at most half as high as it may be. */
    internal class Sheet(context: Context) : FrameLayout(context) {
        var expanded = false
            set(value) {
                field = value
                requestLayout()
            }

        /**
         * Caps the collapsed sheet at half the height it is offered, and nothing can drag it. The
         * library's behavior uses a peek height.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val height = MeasureSpec.getSize(heightMeasureSpec)
            super.onMeasure(
                widthMeasureSpec,
                if (expanded || height == 0) heightMeasureSpec else MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.AT_MOST),
            )
        }
    }
}
