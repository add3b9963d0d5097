/*
 * Stand-in for androidx.fragment's DialogFragment: its view is shown in a dialog over the screen
 * it was opened from, and going back closes it; so does cancelling or dismissing the dialog.
 */
package androidx.fragment.app

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

open class DialogFragment : Fragment() {
    var dialog: Dialog? = null
        private set

    /** False: shown as a screen in the container, like any fragment. */
    var showsDialog = true

    open fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext())

    override fun attach(activity: FragmentActivity, container: ViewGroup?) = super.attach(activity, container.takeUnless { showsDialog })

    override fun place(view: View, container: ViewGroup?) {
        if (!showsDialog) return super.place(view, container)
        // onCreateDialog always gets a null saved state here, whereas androidx passes the
        // fragment's saved state.
        dialog = onCreateDialog(null).apply {
            setContentView(view)
            // closed by the user, not taken off screen by the activity: the fragment goes too
            setOnDismissListener { if (it === dialog) requireActivity().remove(this@DialogFragment) }
            show()
        }
    }

    override fun detach() {
        val shown = dialog
        dialog = null
        super.detach()
        shown?.dismiss()
    }
}
