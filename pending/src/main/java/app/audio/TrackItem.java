package app.audio;

import media.AudioTrack;

/**
 * List row wrapping one AudioTrack.
 */
public final class TrackItem implements ListItem2 {
    public final AudioTrack track;

    public TrackItem(AudioTrack audio) {
        this.track = audio;
    }

    @Override
    public final boolean isSameContent(Object obj) {
        ListItem2 newItem = (ListItem2) obj;
        TrackItem trackItem = (TrackItem) V1.a_2.h0(X3.t_2.a(TrackItem.class), newItem);
        // A null result from the type check means no match; otherwise the whole track is compared,
        // while isSameItem compares with isSameAs.
        return trackItem != null && P4.c_2.d(this.track, trackItem.track);
    }

    @Override
    public final boolean isSameItem(Object obj) {
        ListItem2 newItem = (ListItem2) obj;
        TrackItem trackItem = (TrackItem) V1.a_2.h0(X3.t_2.a(TrackItem.class), newItem);
        return trackItem != null ? this.track.isSameAs(trackItem.track) : false;
    }
}
