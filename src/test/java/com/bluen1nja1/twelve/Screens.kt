/*
 * Helpers that the screen tests share: waiting on the looper, finding the window on top, reading
 * its texts and adding a removable volume.
 */
package com.bluen1nja1.twelve

import android.os.Environment
import android.os.Looper
import android.os.UserHandle
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done], while the library's threads work; fails after a while. */
fun idleUntil(done: () -> Boolean) {
    // At most 1500 rounds with a 10 ms sleep each, about 15 seconds plus the idling, before
    // failing; the sleep gives the library's own threads time to post their results.
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("The screen did not get there")
}

/** The window on top: the open dialog's, else the activity's. */
fun MainActivity.top(): View = (currentFragment as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView ?: window.decorView

/** The texts of the shown text views below [view], in screen order. */
fun texts(view: View): List<String> = when {
    // A hidden or gone view drops its whole subtree.
    view.visibility != View.VISIBLE -> emptyList()
    // Empty texts are left out, so blank labels do not shift the indexes the tests use.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Registers the removable volume 1234-5678 ("SD card"), mounted, as a device with that card has it. */
fun addSdCard() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)).addStorageVolume(
    StorageVolume(
        "public:8,1", File("/storage/1234-5678"), File("/mnt/media_rw/1234-5678"), "SD card",
        false, true, false, false, false, 0, UserHandle.getUserHandleForUid(0), null, "1234-5678", Environment.MEDIA_MOUNTED,
    ),
)
