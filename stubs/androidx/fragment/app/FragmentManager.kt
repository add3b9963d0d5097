/*
 * Stand-in for androidx.fragment's FragmentManager, for a fragment's children only: each
 * container shows one child, replaced by a transaction.
 */
package androidx.fragment.app

import android.view.ViewGroup

class FragmentManager internal constructor(private val parent: Fragment) {
    private val shown = mutableMapOf<Int, Fragment>()

    fun beginTransaction() = FragmentTransaction(this)

    fun findFragmentById(id: Int): Fragment? = shown[id]

    internal fun replace(containerViewId: Int, fragment: Fragment) {
        shown.put(containerViewId, fragment)?.takeIf { it.view != null }?.detach()
        fragment.attach(parent.requireActivity(), parent.requireView().requireViewById<ViewGroup>(containerViewId))
    }

    internal fun detachAll() = shown.values.filter { it.view != null }.forEach { it.detach() }
}

class FragmentTransaction internal constructor(private val manager: FragmentManager) {
    private val replacements = mutableListOf<Pair<Int, Fragment>>()

    fun replace(containerViewId: Int, fragment: Fragment) = apply { replacements += containerViewId to fragment }

    /**
     * Runs the replacements at once and returns nothing. The library's commit schedules them and
     * returns an id.
     */
    fun commit() = replacements.forEach { (id, fragment) -> manager.replace(id, fragment) }
}
