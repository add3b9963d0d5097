/*
 * Stand-in for Material's MaterialButton (its library needs aapt2): a button that can be checked;
 * the manage-provider form has two, and the accessibility delegate reads its checked state.
 */
package com.google.android.material.button

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.Checkable

open class MaterialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs), Checkable {
    private var checked = false

    override fun isChecked() = checked

    override fun setChecked(checked: Boolean) {
        // Sets the state even when the button is not checkable, unlike the library.
        this.checked = checked
    }

    override fun toggle() = setChecked(!checked)
}
