/*
 * A compound row view that inflates list_item_view into itself, then exposes setters for its icon,
 * texts and trailing slot.
 */
package com.bluen1nja1.twelve.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bluen1nja1.twelve.R

/** A list row: a leading icon, a headline over a supporting text, and an optional trailing view. */
class ListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Must come before the property initializers below. Kotlin runs them in textual order, and
     * requireViewById throws if the children are not inflated yet.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.list_item_view, this, true)
    }

    private val leadingIcon: ImageView = requireViewById(R.id.leadingIconImageView)
    private val headline: TextView = requireViewById(R.id.headlineTextView)
    private val supporting: TextView = requireViewById(R.id.supportingTextView)
    private val trailing: FrameLayout = requireViewById(R.id.trailingFrameLayout)

    fun setLeadingIconImage(resId: Int) = leadingIcon.setImageResource(resId)

    /**
     * Uses the string resource's text.
     */
    fun setHeadlineText(resId: Int) = headline.setText(resId)

    fun setHeadlineText(text: CharSequence?) {
        headline.text = text
    }

    fun setSupportingText(resId: Int) {
        supporting.setText(resId)
        // Shows the supporting line whenever it is set; nothing in this class hides it afterwards.
        supporting.visibility = View.VISIBLE
    }

    /**
     * Null until a trailing view has been set.
     */
    fun getTrailingView(): View? = trailing.getChildAt(0)

    fun setTrailingView(layoutResId: Int) {
        // Clearing first keeps at most one child in the frame, so getTrailingView returns the
        // current one.
        trailing.removeAllViews()
        LayoutInflater.from(context).inflate(layoutResId, trailing, true)
    }
}
