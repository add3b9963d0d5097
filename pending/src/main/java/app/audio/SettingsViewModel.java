package app.audio;

import android.app.Application;
import media.FlowCombiner;
import settings.AudioSettings;
import settings.PlaybackSettings;

/**
 * Settings screen state derived from AudioSettings, PlaybackSettings and currentFormat.
 */
public final class SettingsViewModel extends CacheStore {
    public final k4.C_2 outputMode;
    public final k4.C_2 outputModeState;
    public final k4.C_2 formatState;
    public final k4.C_2 codecState;

    public final k4.C_2 bitrateState;
    public final k4.C_2 channelState;
    public final k4.C_2 summaryState;

    public SettingsViewModel(Application application) {
        super(application);
        k4.C_2 formatFlow = this.currentFormat;
        l4.o_2 trackInfoFlow = k4.H_2.p(new TrackInfoMapper(2, null), formatFlow);
        p4.e_2 scheduler = h4.I_2.a;
        p4.d_2 dispatcher = p4.d_2.q;
        // outputMode holds the TrackInfoMapper result for the current format, not an OutputMode.
        this.outputMode = k4.H_2.r(k4.H_2.n(trackInfoFlow, dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        k4.C_2 outputFormatFlow = AudioSettings.outputFormat;
        k4.C_2 outputModeFlow = AudioSettings.outputMode;
        this.outputModeState = k4.H_2.r(k4.H_2.n(new C2.i_2(outputFormatFlow, outputModeFlow, new FlowCombiner(3, null, 6)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        this.formatState = k4.H_2.r(k4.H_2.n(k4.H_2.p(new FormatLookup(2, null), outputFormatFlow), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        // An unknown output mode id makes OutputModeFinder throw inside this chain.
        this.codecState = k4.H_2.r(k4.H_2.n(k4.H_2.p(new OutputModeFinder(2, null), outputModeFlow), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        // bitrateState is AudioSettings.bitrate itself, not a derived stream.
        this.bitrateState = AudioSettings.bitrate;
        // channelState reads outputModeState, and summaryState reads channelState, so these
        // assignments must stay in this order.
        this.channelState = k4.H_2.r(k4.H_2.n(new C2.i_2(outputModeFlow, this.outputModeState, new FlowCombiner(3, null, 4)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
        this.summaryState = k4.H_2.r(k4.H_2.n(new C2.i_2(PlaybackSettings.playbackState, this.channelState, new FlowCombiner(3, null, 5)), dispatcher), androidx.lifecycle.U_2.h(this), new k4.S_2(), null);
    }
}
