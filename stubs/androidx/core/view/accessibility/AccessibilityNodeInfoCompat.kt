/*
 * Stand-in for androidx.core's AccessibilityNodeInfoCompat (androidx.core needs a newer resource
 * compiler than Debian's aapt): the platform node info, with the members the delegates call.
 */
package androidx.core.view.accessibility

import android.view.accessibility.AccessibilityNodeInfo

/**
 * Wraps a platform AccessibilityNodeInfo and forwards the few calls shown straight to it; the
 * androidx class offers many more members than this stub.
 */
class AccessibilityNodeInfoCompat private constructor(private val info: AccessibilityNodeInfo) {
    fun unwrap(): AccessibilityNodeInfo = info

    @Suppress("DEPRECATION")
    fun addAction(action: Int) = info.addAction(action)

    fun setCollectionItemInfo(collectionItemInfo: Any?) {
        info.collectionItemInfo = (collectionItemInfo as CollectionItemInfoCompat?)?.info
    }

    class CollectionItemInfoCompat private constructor(internal val info: AccessibilityNodeInfo.CollectionItemInfo) {
        companion object {
            @JvmStatic
            @Suppress("DEPRECATION")
            fun obtain(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, heading: Boolean, selected: Boolean) =
                CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected))
        }
    }

    companion object {
        @JvmStatic
        fun wrap(info: AccessibilityNodeInfo) = AccessibilityNodeInfoCompat(info)
    }
}
