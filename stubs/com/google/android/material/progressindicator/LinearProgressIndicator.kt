/* Stand-in for Material's LinearProgressIndicator (Material needs a newer resource compiler than Debian's aapt): a progress bar. */
package com.google.android.material.progressindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Drawn as the framework's default spinner, not as a linear bar.
 */
class LinearProgressIndicator(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
