/*
 * Turns the tracks in the second element of a Pair into short upper-case format labels such as
 * MP3. invoke builds a fresh instance through create, which keeps the Pair in input. invokeSuspend
 * then collects the non-null MIME types, drops duplicates and maps each type to a label. The first
 * element of the Pair is never read.
 */
package app.audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.model.AudioTrack;
import androidx.media3.common.MimeTypes;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

/**
 * Builds short format labels from the MIME types of the pair's tracks.
 */
public final class MimeTypeLabels extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public MimeTypeLabels(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MimeTypeLabels) create((Pair) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MimeTypeLabels labels = new MimeTypeLabels(2, continuation);
        labels.input = obj;
        return labels;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String label;
        // Tracks with a null mimeType are skipped before counting, so they add no label and do not
        // count toward the limit of two.
        Iterable tracks = (Iterable) ((Pair) this.input).getSecond();
        ArrayList mimeTypes = new ArrayList();
        for (AudioTrack track : (Iterable<AudioTrack>) tracks) {
            String mimeType = track.mimeType;
            if (mimeType != null) {
                mimeTypes.add(mimeType);
            }
        }
        // Duplicates are removed on the raw strings, before normalization. toSet keeps first-seen
        // order, so labels follow the order in which each type first appears.
        List distinctTypes = CollectionsKt.toList(CollectionsKt.toSet(mimeTypes));
        // More than two formats yield no labels.
        if (distinctTypes.size() > 2) {
            distinctTypes = null;
        }
        if (distinctTypes == null) {
            return CollectionsKt.emptyList();
        }
        ArrayList arrayList2 = new ArrayList();
        for (String str : (List<String>) distinctTypes) {
            String normalizedMimeType = MimeTypes.normalizeMimeType(str);
            // Example: a normalized audio/mpeg gives MP3, and audio/flac gives FLAC from the text
            // after the slash. A type with no slash gives no label and is dropped.
            if (normalizedMimeType.equals("audio/mpeg")) {
                label = "MP3";
            } else if (StringsKt.contains(normalizedMimeType, '/', false)) {
                label = StringsKt.substringAfter(normalizedMimeType, '/', normalizedMimeType).toUpperCase(Locale.ROOT);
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
