/*
 * A one-argument function that returns a track's disc number, with 0 returned for a missing
 * number. As an ascending sort key, tracks without a disc therefore sort before disc 1.
 */
package app.audio;

import kotlin.jvm.functions.Function1;
import app.model.AudioTrack;
import kotlin.jvm.internal.Lambda;

public final class DiscNumberSelector extends Lambda implements Function1 {
    public static final DiscNumberSelector DISC_NUMBER = new DiscNumberSelector(1);

    public DiscNumberSelector(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object p0) {
        AudioTrack track = (AudioTrack) p0;
        Integer num = track.discNumber;
        if (num == null) {
            return 0;
        }
        return num;
    }
}
