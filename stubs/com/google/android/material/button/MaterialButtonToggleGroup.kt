/*
 * Stand-in for Material's MaterialButtonToggleGroup: a row of MaterialButtons. No screen uses one
 * yet; the accessibility delegate reads it.
 */
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Checks no buttons, unlike the library's group.
 */
class MaterialButtonToggleGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
