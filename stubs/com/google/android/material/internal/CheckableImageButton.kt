/*
 * Stand-in for Material's CheckableImageButton: an image button that can be checked. No screen
 * uses one yet; the accessibility delegate reads it.
 */
package com.google.android.material.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageButton

class CheckableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageButton(context, attrs), Checkable {
    var isCheckable = true
    private var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // No drawable refresh or accessibility event follows, unlike the library.
        if (isCheckable) this.checked = checked
    }

    override fun toggle() = setChecked(!checked)
}
