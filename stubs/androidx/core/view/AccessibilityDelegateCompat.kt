/*
 * Stand-in for androidx.core's AccessibilityDelegateCompat and ViewCompat.setAccessibilityDelegate
 * (androidx.core needs a newer resource compiler than Debian's aapt): a delegate whose calls the
 * view reaches through a platform bridge, each defaulting to the platform's own behaviour.
 */
package androidx.core.view

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

open class AccessibilityDelegateCompat {
    private val original = View.AccessibilityDelegate()

    /** What the view calls: it hands each call to this delegate. */
    internal val bridge = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) =
            onInitializeAccessibilityNodeInfo(host, AccessibilityNodeInfoCompat.wrap(info))

        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?) =
            this@AccessibilityDelegateCompat.performAccessibilityAction(host, action, args)

        override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) =
            this@AccessibilityDelegateCompat.onPopulateAccessibilityEvent(host, event)

        override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) =
            this@AccessibilityDelegateCompat.onInitializeAccessibilityEvent(host, event)
    }

    open fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) =
        original.onInitializeAccessibilityNodeInfo(host, info.unwrap())

    /**
     * Unlike androidx, this does not first try the actions added through ViewCompat or clickable
     * spans; every action goes straight to the platform delegate.
     */
    open fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean =
        original.performAccessibilityAction(host, action, args)

    open fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) =
        original.onPopulateAccessibilityEvent(host, event)

    open fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) =
        original.onInitializeAccessibilityEvent(host, event)
}

object ViewCompat {
    @JvmStatic
    fun setAccessibilityDelegate(view: View, delegate: AccessibilityDelegateCompat?) {
        view.accessibilityDelegate = delegate?.bridge
    }
}
