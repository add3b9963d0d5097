/*
 * Stand-in for Material's TextInputLayout (its library needs aapt2): a row holding an EditText,
 * its hint, and an end button that shows or hides a password or clears the text.
 */
package com.google.android.material.textfield

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class TextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val endIcon = Button(context).apply { visibility = View.GONE }

    val editText: EditText? get() = (0 until childCount).map(::getChildAt).firstOrNull { it is EditText } as EditText?

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(endIcon)
    }

    fun setHint(resId: Int) = editText?.setHint(resId)

    /** 1 (END_ICON_PASSWORD_TOGGLE) shows or hides the password, 2 (END_ICON_CLEAR_TEXT) clears the text. */
    fun setEndIconMode(mode: Int) {
        // The button shows at all times in both modes. The library shows the clear button only
        // while the field has focus and text.
        endIcon.visibility = if (mode == 1 || mode == 2) View.VISIBLE else View.GONE
        endIcon.text = if (mode == 1) "Show" else "Clear"
        endIcon.setOnClickListener {
            val text = editText ?: return@setOnClickListener
            if (mode == 2) return@setOnClickListener text.setText("")
            val hidden = text.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD != 0
            text.inputType = InputType.TYPE_CLASS_TEXT or if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }
}
