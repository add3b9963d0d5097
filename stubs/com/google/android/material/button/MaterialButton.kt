/* Stand-in for Material's MaterialButton (its library needs aapt2): a plain Button. */
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

open class MaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
