package app.audio;

import android.app.Application;
import media.FlowCombiner;
import media.FormatCatalog;
import media.InitialState;
import media.ResultTransform;
import media.StateCombiner;
import media.StateMapper;
import media.StateTransform;
import source.SourceTransform;

/**
 * Library screen state, all derived from queryState. Every stream here is built the same way on
 * one dispatcher, so later fields may read earlier ones.
 */
public final class LibraryViewModel extends CacheRepository {
    public final k4.V_2 queryState = k4.H_2.b(null);
    public final k4.C_2 queryFlow = new k4.C_2(queryState);
    public final k4.C_2 albumList;
    public final k4.C_2 discList;
    public final k4.C_2 trackList;
    public final k4.C_2 trackListState;
    public final k4.C_2 albumState;
    public final k4.C_2 albumSelectionState;
    public final k4.C_2 albumDetailState;
    public final k4.C_2 albumCount;
    public final k4.C_2 trackCount;
    public final k4.C_2 totalDuration;
    public final k4.V_2 selectedAlbum = k4.H_2.b(Boolean.FALSE);
    public final k4.V_2 selectedArtist = k4.H_2.b(Boolean.FALSE);
    public final k4.V_2 shuffleEnabled = k4.H_2.b(Boolean.FALSE);
    public final k4.V_2 repeatEnabled = k4.H_2.b(Boolean.FALSE);
    public final k4.V_2 selectedTrack = k4.H_2.b(null);

    public LibraryViewModel(Application application) {
        super(application);
        l4.o_2 albumFlow = k4.H_2.p(new LibraryQueryMapper(this, null), this.queryFlow);
        p4.e_2 scheduler = h4.I_2.a;
        p4.d_2 dispatcher = p4.d_2.q;
        // albumList must be assigned before libraryState below, which reads both queryFlow and
        // albumList.
        this.albumList = k4.H_2.r(k4.H_2.n(albumFlow, dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        k4.k queryChanges = new k4.k(1, this.queryFlow);
        k4.k albumChanges = new k4.k(1, this.albumList);
        LibraryQueryCombiner combiner = new LibraryQueryCombiner(this, null);
        // libraryState stays local; discList and trackList both derive from it, so it has to be
        // built before them.
        k4.C_2 libraryState = k4.H_2.r(k4.H_2.n(FormatCatalog.asResult(k4.H_2.s(new C2.i_2(queryChanges, albumChanges, combiner), new ResultTransform(3, null, 2))), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), new InitialState());
        DiscListMapper discListMapper = new DiscListMapper(2, null);
        StateTransform stateTransform = new StateTransform(discListMapper, null);
        this.discList = k4.H_2.r(k4.H_2.n(k4.H_2.p(new StateMapper(stateTransform, null), libraryState), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), new InitialState());
        this.trackList = k4.H_2.r(k4.H_2.n(FormatCatalog.mapResult(libraryState, new DiscNameCollector(2, null), new StateCombiner(3, null, 3)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), J3.r_2.o);
        // selectedTrackState is local and used only by albumSelectionState.
        k4.C_2 selectedTrackState = k4.H_2.r(k4.H_2.n(FormatCatalog.asResult(k4.H_2.s(this.selectedTrack, new SourceTransform(11, null, this))), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), new InitialState());
        // trackListState is rebuilt from trackList and repeatEnabled, so trackList must already be
        // assigned.
        this.trackListState = k4.H_2.r(k4.H_2.n(new C2.i_2(this.trackList, this.repeatEnabled, new TrackListStateCombiner(3, null, 0)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), Boolean.FALSE);
        this.albumState = k4.H_2.r(k4.H_2.n(k4.H_2.p(new AlbumStateMapper(2, null), this.albumList), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), Boolean.FALSE);
        this.albumSelectionState = k4.H_2.r(k4.H_2.n(new C2.i_2(this.albumList, selectedTrackState, new FlowCombiner(3, null, 3)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), Boolean.FALSE);
        this.albumDetailState = k4.H_2.r(k4.H_2.n(k4.H_2.p(new AlbumDetailMapper(2, null), this.albumList), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), Boolean.FALSE);
        // albumCount, trackCount and totalDuration each pair discList data with one flag
        // (selectedAlbum, selectedArtist, shuffleEnabled) using DiscListCombiner modes 0, 1 and 2,
        // so they rely on discList being set above.
        this.albumCount = k4.H_2.r(k4.H_2.n(new C2.i_2(k4.H_2.p(new AlbumCountMapper(2, null), FormatCatalog.resultData(this.discList)), this.selectedAlbum, new DiscListCombiner(3, null, 0)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        this.trackCount = k4.H_2.r(k4.H_2.n(new C2.i_2(k4.H_2.p(new TrackCountMapper(2, null), FormatCatalog.resultData(this.discList)), this.selectedArtist, new DiscListCombiner(3, null, 1)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        this.totalDuration = k4.H_2.r(k4.H_2.n(new C2.i_2(k4.H_2.p(new TotalDurationMapper(2, null), FormatCatalog.resultData(this.discList)), this.shuffleEnabled, new DiscListCombiner(3, null, 2)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
    }

}
