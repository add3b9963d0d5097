/*
 * Builds every album screen stream from the single uri written to queryState. The uri maps to the
 * data source that holds it (albumList), the uri and that source together give the album and its
 * tracks (libraryState), and from those come the disc list, the track list and the counts; other
 * streams combine these with the user flags below. Each stream runs on the IO dispatcher and is
 * shared in viewModelScope with WhileSubscribed(0, Long.MAX_VALUE). Its upstream therefore stops
 * as soon as the last collector leaves, but its last value is kept.
 */
package app.audio;

import android.app.Application;

import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import media.FlowCombiner;
import media.FormatCatalog;
import media.InitialState;
import media.ResultTransform;
import media.StateCombiner;
import media.StateMapper;
import media.StateTransform;
import source.SourceTransform;

/**
 * Album screen state, all derived from queryState. Every stream here is built the same way on
 * one dispatcher, so later fields may read earlier ones.
 */
public final class AlbumViewModel extends MediaLibraryViewModel {
    /**
     * Writing a uri here is the only input that starts the album chain. A null maps albumList to
     * null, while libraryState filters nulls out and so keeps its last value.
     */
    public final MutableStateFlow queryState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow queryFlow = FlowKt.asStateFlow(queryState);
    /**
     * Holds what AlbumQueryMapper returns, the data source that holds the album, or null, not a
     * list of albums.
     */
    public final StateFlow albumList;
    public final StateFlow discList;
    public final StateFlow trackList;
    public final StateFlow trackListState;
    public final StateFlow albumState;
    public final StateFlow albumSelectionState;
    public final StateFlow albumDetailState;
    public final StateFlow discCount;
    public final StateFlow trackCount;
    public final StateFlow totalDuration;
    /**
     * selectedAlbum, selectedArtist and shuffleEnabled gate discCount, trackCount and
     * totalDuration in that order; each figure is null while its flag is false.
     */
    public final MutableStateFlow selectedAlbum = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final MutableStateFlow selectedArtist = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final MutableStateFlow shuffleEnabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * repeatEnabled lets a single-track list count as playing on in trackListState.
     */
    public final MutableStateFlow repeatEnabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Unlike the flags above, this starts as null; it feeds selectedTrackState through
     * SourceTransform kind 11.
     */
    public final MutableStateFlow selectedTrack = StateFlowKt.MutableStateFlow(null);

    public AlbumViewModel(Application application) {
        super(application);
        // mapLatest cancels a lookup that is still running when a new uri arrives, so albumList
        // follows only the latest query.
        Flow albumFlow = FlowKt.mapLatest(this.queryFlow, new AlbumQueryMapper(this, null));
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // albumList must be assigned before libraryState below, which reads both queryFlow and
        // albumList.
        this.albumList = FlowKt.stateIn(FlowKt.flowOn(albumFlow, dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        // With nulls filtered on both sides, libraryState recomputes only once a uri and its
        // holder both exist; a query with no holder leaves it at its last value.
        Flow queryChanges = FlowKt.filterNotNull(this.queryFlow);
        Flow albumChanges = FlowKt.filterNotNull(this.albumList);
        AlbumQueryCombiner combiner = new AlbumQueryCombiner(this, null);
        // libraryState stays local; discList and trackList both derive from it, so it has to be
        // built before them.
        StateFlow libraryState = FlowKt.stateIn(FlowKt.flowOn(FormatCatalog.asResult(FlowKt.transformLatest(FlowKt.combine(queryChanges, albumChanges, combiner), new ResultTransform(3, null, 2))), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), new InitialState());
        DiscListMapper discListMapper = new DiscListMapper(2, null);
        StateTransform stateTransform = new StateTransform(discListMapper, null);
        this.discList = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(libraryState, new StateMapper(stateTransform, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), new InitialState());
        // Starts as an empty list, the shape TrackListStateCombiner casts it to.
        this.trackList = FlowKt.stateIn(FlowKt.flowOn(FormatCatalog.mapResult(libraryState, new TrackListSelector(2, null), new StateCombiner(3, null, 3)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), CollectionsKt.emptyList());
        // selectedTrackState is local and used only by albumSelectionState.
        StateFlow selectedTrackState = FlowKt.stateIn(FlowKt.flowOn(FormatCatalog.asResult(FlowKt.transformLatest(this.selectedTrack, new SourceTransform(11, null, this))), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), new InitialState());
        // trackListState is rebuilt from trackList and repeatEnabled, so trackList must already be
        // assigned.
        this.trackListState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(this.trackList, this.repeatEnabled, new TrackListStateCombiner(3, null, 0)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), Boolean.FALSE);
        // True whenever albumList holds a source, even before libraryState has loaded anything
        // from it.
        this.albumState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(this.albumList, new AlbumStateMapper(2, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), Boolean.FALSE);
        this.albumSelectionState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(this.albumList, selectedTrackState, new FlowCombiner(3, null, 3)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), Boolean.FALSE);
        // True only when the holder is a RemoteProvider; a null source gives false.
        this.albumDetailState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(this.albumList, new AlbumDetailMapper(2, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), Boolean.FALSE);
        // discCount, trackCount and totalDuration each pair discList data with one flag
        // (selectedAlbum, selectedArtist, shuffleEnabled) using DiscListCombiner modes 0, 1 and 2,
        // so they rely on discList being set above.
        this.discCount = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(FlowKt.mapLatest(FormatCatalog.resultData(this.discList), new DiscCountMapper(2, null)), this.selectedAlbum, new DiscListCombiner(3, null, 0)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        this.trackCount = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(FlowKt.mapLatest(FormatCatalog.resultData(this.discList), new TrackCountMapper(2, null)), this.selectedArtist, new DiscListCombiner(3, null, 1)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        this.totalDuration = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(FlowKt.mapLatest(FormatCatalog.resultData(this.discList), new TotalDurationMapper(2, null)), this.shuffleEnabled, new DiscListCombiner(3, null, 2)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
    }

}
