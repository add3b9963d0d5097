/*
 * Shows search results as the user types. Each edit of the search field becomes the view model's
 * query. While the view is started, two collectors feed the view model's results into an
 * ItemsAdapter and its count into a plural summary line. A tap on a row opens that item's screen
 * through ItemFragment.
 */
package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.audio.SearchViewModel
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import kotlinx.coroutines.launch

/** Search: what the current provider has whose name holds the text typed. */
class SearchFragment : Fragment() {
    private val viewModel by viewModels<SearchViewModel>()
    /**
     * Built on first use and kept for the fragment's life, so a recreated view gets the same
     * adapter and its rows.
     */
    private val adapter by lazy { ItemsAdapter({ ItemFragment.describe(requireContext(), it) }, { ItemFragment.open(this, it) }) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.requireViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                // Blank text clears the query instead of searching, e.g. "  " sets null and "ab"
                // sets "ab".
                viewModel.query.value = s.toString().takeIf { it.isNotBlank() }
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The results are collected in a child coroutine because collect suspends, and the
                // summary collector below would otherwise never start. A value that is not a list
                // gives no rows, and null elements are dropped.
                launch { viewModel.results.collect { adapter.items = (it as? List<*>)?.filterNotNull().orEmpty() } }
                // A null count empties the summary. A count of 3 picks the plural form for 3 and
                // formats it with 3.
                viewModel.summary.collect { count ->
                    view.requireViewById<TextView>(R.id.summaryTextView).text =
                        count?.let { requireContext().resources.getQuantityString(R.plurals.search_results, it as Int, it) }
                }
            }
        }
    }
}
