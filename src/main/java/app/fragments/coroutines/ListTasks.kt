package app.fragments.coroutines

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BindingAdapter
import com.bluen1nja1.twelve.ui.ItemsAdapter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import result.LibrarySuccess
import search.SearchQuery

/** The Albums tab's list: its state collected while the view is started. */
class ModelStateCollector(
    private val repository: AlbumsRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.collectModelState(repository)
}

/** The Albums tab's sorting rule, shown on its chip. */
class AlbumsLoadCollector(
    private val repository: AlbumsRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) = repository.viewModelLazy.value.sortingRule
        .collectLatest(SortingRuleUpdater(repository, null) as suspend (SearchQuery) -> Unit)
}

/** Shows a list state: the progress bar while it is null, then its items or that there are none. */
class ModelStateTask(private val repository: AlbumsRepository) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) = with(AlbumsRepository.delegatedProperties) {
        showList(state, repository.adapter, repository.progressBar.getValue(repository, this[0]),
            repository.noElementsTextView.getValue(repository, this[1]))
    }
}

/** The list's items when [state] is a success; the progress bar while it is null. */
fun showList(state: Any?, adapter: RecyclerView.Adapter<*>, progressBar: View, noElements: View) {
    progressBar.visibility = if (state == null) View.VISIBLE else View.GONE
    val items = ((state as? LibrarySuccess<*>)?.value as? List<*>)?.filterNotNull().orEmpty()
    if (adapter is ItemsAdapter) adapter.items = items else (adapter as BindingAdapter).setItems(items)
    noElements.visibility = if (state != null && items.isEmpty()) View.VISIBLE else View.GONE
}
