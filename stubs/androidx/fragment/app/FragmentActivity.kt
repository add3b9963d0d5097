/*
 * Stand-in for androidx.fragment's FragmentActivity (with what androidx.activity's
 * ComponentActivity gives it), which needs a newer resource compiler than Debian's aapt: an
 * activity with a lifecycle and view models that shows one fragment at a time in a container,
 * with the dialog fragments opened over it.
 */
package androidx.fragment.app

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class FragmentActivity : Activity(), LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()

    /** The fragments shown in the container, the last one on screen. */
    private val backStack = ArrayDeque<Fragment>()

    /** The view group that [show] puts the fragments' views in. */
    lateinit var fragmentContainer: ViewGroup

    val currentFragment: Fragment? get() = backStack.lastOrNull()

    /** The last fragment in the container and the dialog fragments over it. */
    private val shown get() = backStack.drop(backStack.indexOfLast { !it.isDialog }.coerceAtLeast(0))

    /** Shows [fragment] instead of the current one, or over it for a dialog; they are kept to come back to. */
    fun show(fragment: Fragment) {
        if (!fragment.isDialog) shown.forEach { it.detach() }
        backStack.addLast(fragment)
        fragment.attach(this, fragmentContainer)
    }

    /** Goes back to the previous fragment; false when there is none. */
    fun popBackStack(): Boolean {
        if (backStack.size < 2) return false
        remove(backStack.last())
        return true
    }

    /** Closes [fragment] and what was opened after it; the fragments before it show again. */
    internal fun remove(fragment: Fragment) {
        val index = backStack.indexOf(fragment).takeIf { it > 0 } ?: return
        val removed = backStack.subList(index, backStack.size).toList()
        val again = removed.any { !it.isDialog }
        removed.reversed().forEach { if (it.view != null) it.detach(); it.viewModelStore.clear() }
        backStack.subList(index, backStack.size).clear()
        if (again) shown.forEach { it.attach(this, fragmentContainer) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back pops any fragment that was shown. In the library, back goes through the activity's
        // OnBackPressedDispatcher and pops only transactions that were added to the back stack.
        if (!popBackStack()) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onResume() {
        super.onResume()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onPause() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        shown.forEach { it.detach() }
        backStack.forEach { it.viewModelStore.clear() }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Cleared on every destroy, configuration changes included. ComponentActivity keeps it
        // while the activity is being recreated.
        viewModelStore.clear()
        super.onDestroy()
    }
}

/** Shown in a dialog over the screen rather than in the container. */
private val Fragment.isDialog get() = (this as? DialogFragment)?.showsDialog == true
