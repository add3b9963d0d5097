/*
 * Stand-in for androidx.fragment's Fragment (its library needs a newer resource compiler than
 * Debian's aapt): a screen with arguments, view models, and a view whose lifecycle follows its
 * time on screen in a FragmentActivity.
 */
package androidx.fragment.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class Fragment : LifecycleOwner, ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    var arguments: Bundle? = null
    private var host: FragmentActivity? = null
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry
    override val viewModelStore = ViewModelStore()
    /** The activity's factory when it has one, else the one that makes AndroidViewModels. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)

    /** The view's own lifecycle, from onViewCreated to onDestroyView. */
    private var viewLifecycle: ViewLifecycle? = null
    /**
     * Without a view this throws NullPointerException, where androidx throws
     * IllegalStateException.
     */
    val viewLifecycleOwner: LifecycleOwner get() = viewLifecycle!!

    var view: View? = null
        private set

    /**
     * Always a new inflater from the context: this getter reads neither mLayoutInflater nor
     * onGetLayoutInflater, and attach inflates with it, unlike androidx, which inflates through
     * onGetLayoutInflater.
     */
    val layoutInflater: LayoutInflater get() = LayoutInflater.from(requireContext())

    /** The inflater [onGetLayoutInflater] made, kept once asked for. */
    @JvmField var mLayoutInflater: LayoutInflater? = null

    open fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater = layoutInflater

    /** Shows fragments in this fragment's own views. */
    val childFragmentManager: FragmentManager by lazy { FragmentManager(this) }

    fun requireActivity(): FragmentActivity = host ?: throw IllegalStateException("$this is not attached")

    fun requireContext(): Context = requireActivity()

    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    fun requireArguments(): Bundle = arguments ?: throw IllegalStateException("$this has no arguments")

    fun getString(resId: Int, vararg formatArgs: Any?): String = requireContext().getString(resId, *formatArgs)

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

    open fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onDestroyView() {}

    /** Puts the fragment's view in [container], created the first time. */
    internal open fun attach(activity: FragmentActivity, container: ViewGroup?) {
        if (host == null) {
            host = activity
            // onCreate always gets a null saved state here.
            onCreate(null)
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
        // A null view fails here, while androidx allows fragments with no view.
        val view = onCreateView(layoutInflater, container, null)!!
        this.view = view
        place(view, container)
        viewLifecycle = ViewLifecycle()
        onViewCreated(view, null)
        viewLifecycle!!.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    /** Shows [view] in [container] instead of what it showed. */
    internal open fun place(view: View, container: ViewGroup?) {
        container!!.removeAllViews()
        container.addView(view)
    }

    /** Takes the view off screen, ending its lifecycle. */
    internal open fun detach() {
        childFragmentManager.detachAll()
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        viewLifecycle?.registry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroyView()
        (view?.parent as? ViewGroup)?.removeView(view)
        view = null
        viewLifecycle = null
    }

    private class ViewLifecycle : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }
}

/** The fragment's own view model of that class, made on first use (fragment-ktx). */
inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> = lazy { ViewModelProvider(this)[VM::class.java] }

/** The activity's view model of that class, shared by its fragments (fragment-ktx). */
inline fun <reified VM : ViewModel> Fragment.activityViewModels(): Lazy<VM> =
    lazy { ViewModelProvider(requireActivity().viewModelStore, defaultViewModelProviderFactory)[VM::class.java] }
