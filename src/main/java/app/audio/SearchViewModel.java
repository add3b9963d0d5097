/*
 * Turns each non-null query into three flows whose transforms all run on the IO dispatcher, and
 * keeps two of them as state for the UI.
 */
package app.audio;

import android.app.Application;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import media.InitialState;
import media.ResultMapper;

/**
 * Exposes results and summary, both rebuilt from the query value through MediaQueryTransform in
 * modes 1 and 2; only the mode 0 and mode 1 chains also pass through ResultMapper.
 */
public final class SearchViewModel extends MediaLibraryViewModel {
    /**
     * Starts as null, and filterNotNull keeps every chain idle until a query is set, so no search
     * runs at construction.
     */
    public final MutableStateFlow query = StateFlowKt.MutableStateFlow(null);
    public final StateFlow results;
    public final StateFlow summary;

    public SearchViewModel(Application application) {
        super(application);
        // transformLatest cancels the transform still running for an older query as soon as a
        // newer one is set.
        Flow queryResults = FlowKt.transformLatest(FlowKt.filterNotNull(query), new MediaQueryTransform(null, this, 0));
        Flow mappedResults = FlowKt.mapLatest(queryResults, new ResultMapper(2, null));
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // The resulting state flow is not stored.
        FlowKt.stateIn(FlowKt.flowOn(mappedResults, dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), new InitialState());
        Flow resultFlow = FlowKt.transformLatest(FlowKt.filterNotNull(query), new MediaQueryTransform(null, this, 1));
        // WhileSubscribed(0, Long.MAX_VALUE) stops the upstream as soon as the last subscriber
        // leaves, but keeps the last value cached instead of resetting it to InitialState.
        this.results = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(resultFlow, new ResultMapper(2, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), new InitialState());
        // Eagerly starts collecting at construction for the life of viewModelScope, so summary
        // holds null only until the mode 2 transform first emits.
        this.summary = FlowKt.stateIn(FlowKt.flowOn(FlowKt.transformLatest(FlowKt.filterNotNull(query), new MediaQueryTransform(null, this, 2)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), null);
    }
}
