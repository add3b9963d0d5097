/* Stand-in for Material's MaterialCardView (Material needs a newer resource compiler than Debian's aapt): a frame. */
package com.google.android.material.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Draws no card, corners or elevation, unlike the library.
 */
class MaterialCardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
