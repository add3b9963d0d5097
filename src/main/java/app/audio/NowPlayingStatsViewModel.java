/*
 * Derives the now-playing statistics from the player's current audio format and from the shared
 * audio and playback settings. Each field is a stateIn chain on the IO dispatcher in
 * viewModelScope, which starts at null and runs only while collected. Each combined field uses a
 * FlowCombiner mode picked for that field. The chains that read other fields of this class are
 * built after those fields.
 */
package app.audio;

import android.app.Application;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import media.FlowCombiner;
import settings.AudioSettings;
import settings.PlaybackSettings;

/**
 * Now-playing stats state derived from AudioSettings, PlaybackSettings and currentFormat.
 */
public final class NowPlayingStatsViewModel extends PlaybackViewModel {
    public final StateFlow outputMode;
    public final StateFlow outputModeState;
    public final StateFlow formatState;
    public final StateFlow codecState;

    public final StateFlow bitrateState;
    public final StateFlow channelState;
    public final StateFlow summaryState;

    public NowPlayingStatsViewModel(Application application) {
        super(application);
        // currentFormat is set by PlaybackViewModel's property initializers, which have all run
        // once super(application) returns.
        StateFlow formatFlow = this.currentFormat;
        // mapLatest drops the work for a format that is replaced before its mapping finishes.
        Flow trackInfoFlow = FlowKt.mapLatest(formatFlow, new TrackInfoMapper(2, null));
        kotlinx.coroutines.CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // outputMode holds the TrackInfoMapper result for the current format, not an OutputMode.
        this.outputMode = FlowKt.stateIn(FlowKt.flowOn(trackInfoFlow, dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        // Both settings streams are static fields, so every instance of this view model reads the
        // same values.
        StateFlow outputFormatFlow = AudioSettings.outputFormat;
        StateFlow outputModeFlow = AudioSettings.outputMode;
        this.outputModeState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(outputFormatFlow, outputModeFlow, new FlowCombiner(3, null, 6)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        // formatState follows only the output format setting, whatever is playing.
        this.formatState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(outputFormatFlow, new FormatLookup(2, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        // An unknown output mode id makes OutputModeFinder throw inside this chain.
        this.codecState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.mapLatest(outputModeFlow, new OutputModeFinder(2, null)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        // bitrateState is AudioSettings.bitrate itself, not a derived stream.
        this.bitrateState = AudioSettings.bitrate;
        // channelState reads outputModeState, and summaryState reads channelState, so these
        // assignments must stay in this order.
        this.channelState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(outputModeFlow, this.outputModeState, new FlowCombiner(3, null, 4)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
        this.summaryState = FlowKt.stateIn(FlowKt.flowOn(FlowKt.combine(PlaybackSettings.playbackState, this.channelState, new FlowCombiner(3, null, 5)), dispatcher), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(0, Long.MAX_VALUE), null);
    }
}
