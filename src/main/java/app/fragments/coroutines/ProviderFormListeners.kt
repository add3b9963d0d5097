/*
 * Listeners that copy provider form inputs into the fragment's providerArguments as they change,
 * one key per form entry. As a result, the arguments always hold the latest value of each field.
 */
package app.fragments.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.widget.CompoundButton
import com.bluen1nja1.twelve.fragments.ManageProviderFragment
import model.ListEntry

/** Keeps a text argument of the provider form under its entry's key. */
class TextChangeListener(private val fragment: ManageProviderFragment, private val entry: ListEntry) : TextWatcher {
    /**
     * Only the finished edit matters, so the two earlier callbacks do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Each edit overwrites the key, so the last text wins; clearing the field stores an empty
     * string.
     */
    override fun afterTextChanged(s: Editable) = fragment.providerArguments.putString(entry.key, s.toString())
}

/** Keeps a switch argument of the provider form under its entry's key. */
class CheckedChangeListener(private val fragment: ManageProviderFragment, private val entry: ListEntry) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * Each toggle overwrites the entry's key with the switch's new state.
     */
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) = fragment.providerArguments.putBoolean(entry.key, checked)
}
