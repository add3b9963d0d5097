/*
 * A Kotlin property reference that reads an AudioTrack's trackNumber, which may be null, through
 * get. TRACK_NUMBER is the one shared instance.
 */
package app.audio;

import app.model.AudioTrack;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class TrackNumberProperty extends PropertyReference1Impl {
    /**
     * Property reference to AudioTrack.trackNumber, passed to TrackSorter after the disc-number
     * selector.
     */
    public static final TrackNumberProperty TRACK_NUMBER = new TrackNumberProperty(AudioTrack.class, "trackNumber", "getTrackNumber()Ljava/lang/Integer;", 0);

    @Override
    public final Object get(Object obj) {
        return ((AudioTrack) obj).trackNumber;
    }

    /**
     * The arguments are the owner class, the property name, the JVM getter signature and the
     * flags.
     */
    public TrackNumberProperty(Class cls, String str, String str2, int flags) {
        super(cls, str, str2, flags);
    }
}
