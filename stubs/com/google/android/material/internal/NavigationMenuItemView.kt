/*
 * Stand-in for Material's NavigationMenuItemView: a navigation menu's row, checkable or not. No
 * screen uses one yet; the accessibility delegate reads it.
 */
package com.google.android.material.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NavigationMenuItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField
    var checkable = false
}
