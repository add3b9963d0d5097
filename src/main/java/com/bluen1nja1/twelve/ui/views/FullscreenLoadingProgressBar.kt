/*
 * A horizontal, indeterminate bar that starts hidden. withProgress shows it while a suspending
 * block runs. It hides the bar in finally, so the bar also disappears when the block throws or is
 * cancelled.
 */
package com.bluen1nja1.twelve.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/** A progress bar shown only while a job runs. */
class FullscreenLoadingProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        isIndeterminate = true
        visibility = View.GONE
    }

    suspend fun <T> withProgress(block: suspend () -> T): T {
        visibility = View.VISIBLE
        try {
            return block()
        } finally {
            visibility = View.GONE
        }
    }
}
