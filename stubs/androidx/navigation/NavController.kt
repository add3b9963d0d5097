/*
 * Stand-in for androidx.navigation's NavController (its library needs a newer resource compiler
 * than Debian's aapt): destinations are the ids of a map of fragment factories instead of an XML
 * graph; navigating shows the destination's fragment with the arguments given.
 */
package androidx.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class NavController(private val activity: FragmentActivity, private val graph: Map<Int, () -> Fragment>) {
    fun navigate(resId: Int, args: Bundle? = null) {
        val fragment = graph[resId]?.invoke() ?: throw IllegalArgumentException("No destination $resId")
        activity.show(fragment.apply { arguments = args })
    }

    fun popBackStack(): Boolean = activity.popBackStack()
}

/** An activity that navigates between its fragments. */
interface NavHost {
    val navController: NavController
}
