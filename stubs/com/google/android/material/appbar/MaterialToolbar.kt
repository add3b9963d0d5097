/* Stand-in for Material's MaterialToolbar (its library needs aapt2): the framework's Toolbar. */
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

/**
 * Extends the framework Toolbar, not AppCompat's as the library does.
 */
class MaterialToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs)
