/*
 * Stand-in for androidx.preference's PreferenceGroupAdapter (its library needs a newer resource
 * compiler than Debian's aapt): the rows of a preference screen. No screen has preferences yet;
 * the list's accessibility delegate asks it for the row's preference.
 */
package androidx.preference

import androidx.recyclerview.widget.RecyclerView
import app.accessibility.PreferenceViewHolder

/**
 * Abstract here, unlike the library's concrete adapter, which is built from a preference group.
 */
abstract class PreferenceGroupAdapter : RecyclerView.Adapter<PreferenceViewHolder>() {
    /** The preference at [position], or null out of range. */
    abstract fun getItem(position: Int): Any?
}
