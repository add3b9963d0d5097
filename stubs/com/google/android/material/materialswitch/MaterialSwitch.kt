/* Stand-in for Material's MaterialSwitch (Material needs a newer resource compiler than Debian's aapt): a switch. */
package com.google.android.material.materialswitch

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch

/**
 * Extends the framework Switch, not SwitchCompat as the library does.
 */
class MaterialSwitch(context: Context, attrs: AttributeSet?) : Switch(context, attrs)
