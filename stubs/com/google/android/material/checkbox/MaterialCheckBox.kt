/* Stand-in for Material's MaterialCheckBox (its library needs aapt2): a plain CheckBox. */
package com.google.android.material.checkbox

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

/**
 * The library extends AppCompat's check box instead.
 */
class MaterialCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs)
