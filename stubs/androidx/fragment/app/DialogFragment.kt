/*
 * Stand-in for androidx.fragment's DialogFragment: shown like any other fragment, in the
 * activity's container, and closed by going back.
 */
package androidx.fragment.app

open class DialogFragment : Fragment()
