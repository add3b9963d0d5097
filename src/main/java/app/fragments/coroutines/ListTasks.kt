/*
 * Wires up the Albums tab. Two collector classes run inside a CoroutineScope: one delegates to
 * collectModelState, and the other feeds each sorting rule to SortingRuleUpdater. ModelStateTask
 * turns a list state into views through showList, which is shared and needs only an adapter, a
 * progress bar and an empty-list view.
 */
package app.fragments.coroutines

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapter
import com.bluen1nja1.twelve.ui.ItemsAdapter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import result.LibrarySuccess
import search.SortingRule

/** The Albums tab's list: its state collected while the view is started. */
class ModelStateCollector(
    private val fragment: AlbumsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectModelState(fragment)
}

/** The Albums tab's sorting rule, shown on its chip. */
class SortingRuleCollector(
    private val fragment: AlbumsFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = fragment.viewModelLazy.value.sortingRule
        .collectLatest(SortingRuleUpdater(fragment, null) as suspend (SortingRule) -> Unit)
}

/** Shows a list state: the progress bar while it is null, then its items or that there are none. */
class ModelStateTask(private val fragment: AlbumsFragment) : suspend (Any?) -> Unit {
    /**
     * The progress bar and the empty view are delegated properties, and delegatedProperties[0] and
     * [1] are the KProperty values that their getValue calls expect.
     */
    override suspend fun invoke(state: Any?) = with(AlbumsFragment.delegatedProperties) {
        showList(state, fragment.adapter, fragment.progressBar.getValue(fragment, this[0]),
            fragment.noElementsTextView.getValue(fragment, this[1]))
    }
}

/** The list's items when [state] is a success; the progress bar while it is null. */
fun showList(state: Any?, adapter: RecyclerView.Adapter<*>, progressBar: View, noElements: View) {
    progressBar.visibility = if (state == null) View.VISIBLE else View.GONE
    // Nulls are dropped, and anything but a successful list becomes empty. A null state gives no
    // items with the bar shown, a failure gives no items with the empty view shown, and [a, null,
    // b] gives [a, b].
    val items = ((state as? LibrarySuccess<*>)?.value as? List<*>)?.filterNotNull().orEmpty()
    // The adapter must be an ItemsAdapter or a BindingAdapter; any other type fails the cast.
    if (adapter is ItemsAdapter) adapter.items = items else (adapter as BindingAdapter).setItems(items)
    noElements.visibility = if (state != null && items.isEmpty()) View.VISIBLE else View.GONE
}
