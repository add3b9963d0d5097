package app.audio;

import media.AudioTrack;

public final class TrackNumberProperty extends X3.n_2 {
    /**
     * Property reference to AudioTrack.trackNumber, passed to TrackFilter after the disc-number
     * selector.
     */
    public static final TrackNumberProperty TRACK_NUMBER = new TrackNumberProperty(AudioTrack.class, "trackNumber", "getTrackNumber()Ljava/lang/Integer;", 0);

    @Override
    public final Object get(Object obj) {
        return ((AudioTrack) obj).trackNumber;
    }

    public TrackNumberProperty(Class cls, String str, String str2, int flags) {
        super(cls, str, str2, flags);
    }
}
