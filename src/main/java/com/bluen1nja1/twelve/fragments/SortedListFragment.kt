/*
 * Base for tabs that show a list under a sorting chip. Subclasses supply the view model, the
 * chip's strategies, the kind that saves a rule, and load. Once the view exists, the adapter is
 * attached and the chip is wired to a DispatchFunction built from sortingKind and this fragment.
 * Loading then runs under the view's lifecycle, so it stops and restarts with the view's STARTED
 * state rather than the fragment's.
 */
package com.bluen1nja1.twelve.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.DispatchFunction
import app.fragments.coroutines.showList
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.ui.views.SortingChip
import com.bluen1nja1.twelve.viewmodels.SortedListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import search.SortingRule
import search.SortingStrategy

/**
 * A tab's sorted list: a sorting chip over the items. While the view is started, [load] collects
 * the list's state and sorting rule into [showState] and [showSortingRule].
 */
abstract class SortedListFragment : Fragment() {
    abstract val listViewModel: SortedListViewModel
    /**
     * Each strategy paired with the string resource of its name, in the order the chip steps
     * through them.
     */
    abstract val sortingStrategies: List<Pair<SortingStrategy, Int>>

    /** The DispatchFunction kind that saves this list's sorting rule. */
    abstract val sortingKind: Int

    /**
     * Headline and supporting text of a row, as ItemFragment describes the item.
     */
    fun texts(item: Any) = ItemFragment.describe(requireContext(), item)

    /** Where a tap on an item goes: its screen. */
    fun open(item: Any) = ItemFragment.open(this, item)

    /**
     * Called again each time the view reaches STARTED, with a scope that is cancelled when the
     * view drops below it.
     */
    abstract suspend fun load(scope: CoroutineScope)

    /**
     * Built on first use and kept for the fragment's life, so a recreated view reattaches the same
     * adapter with its items.
     */
    open val adapter: RecyclerView.Adapter<*> by lazy { ItemsAdapter(::texts, ::open) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.requireViewById<SortingChip>(R.id.sortingChip).let { chip ->
            chip.sortingStrategies = sortingStrategies
            // The chip does not change its own rule. The rule it shows changes only when
            // showSortingRule is called.
            chip.onSortingRuleSelected = { DispatchFunction(sortingKind, this)(it) }
        }
        // Runs in the view's lifecycle scope, so the loading coroutine ends when the view is
        // destroyed even if the fragment lives on.
        viewLifecycleOwner.lifecycleScope.launch { loadWhileStarted() }
    }

    /** Runs [load] while the view is started. */
    open suspend fun loadWhileStarted() = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { load(this) }

    /**
     * requireView throws when there is no view. The state, the adapter, the progress bar and the
     * empty-list text go to showList.
     */
    open fun showState(state: Any?) = requireView().let {
        showList(state, adapter, it.requireViewById(R.id.progressBar), it.requireViewById(R.id.noElementsTextView))
    }

    /**
     * Only updates the chip's display; nothing is dispatched, so calling it from a rule collector
     * cannot loop.
     */
    fun showSortingRule(rule: SortingRule) = requireView().requireViewById<SortingChip>(R.id.sortingChip).setSortingRule(rule)
}
