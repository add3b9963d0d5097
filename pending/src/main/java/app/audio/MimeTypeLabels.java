package app.audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import media.AudioTrack;

/**
 * Builds short format labels from the MIME types of the p tracks.
 */
public final class MimeTypeLabels extends O3.i_2 implements Function2 {
    public Object input;

    public MimeTypeLabels(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MimeTypeLabels) q((Continuation) obj2, (I3.g_2) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        MimeTypeLabels labels = new MimeTypeLabels(2, continuation);
        labels.input = obj;
        return labels;
    }

    @Override
    public final Object s(Object obj) {
        String label;
        Iterable tracks = (Iterable) ((I3.g_2) this.input).p;
        ArrayList mimeTypes = new ArrayList();
        for (AudioTrack track : (Iterable<AudioTrack>) tracks) {
            // Tracks without a MIME type are skipped before deduplication.
            String mimeType = track.mimeType;
            if (mimeType != null) {
                mimeTypes.add(mimeType);
            }
        }
        List distinctTypes = J3.i_2.P0(J3.i_2.S0(mimeTypes));
        // More than two formats yield no labels.
        if (distinctTypes.size() > 2) {
            distinctTypes = null;
        }
        if (distinctTypes == null) {
            return J3.r_2.o;
        }
        ArrayList arrayList2 = new ArrayList();
        // audio/mpeg is labelled MP3. Other types are upper-cased with Locale.ROOT so labels do
        // not depend on device locale. Types failing the '/' check get no label.
        for (String str : (List<String>) distinctTypes) {
            String normalizedMimeType = n0.M.m(str);
            if (normalizedMimeType.equals("audio/mpeg")) {
                label = "MP3";
            } else if (f4.e_2.n0(normalizedMimeType, '/')) {
                label = f4.e_2.J0(normalizedMimeType, '/', normalizedMimeType).toUpperCase(Locale.ROOT);
            } else {
                label = null;
            }
            if (label != null) {
                arrayList2.add(label);
            }
        }
        return arrayList2;
    }
}
