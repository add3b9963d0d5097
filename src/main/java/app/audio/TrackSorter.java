/*
 * Acts as a suspend function from a Pair to a new list of its second value's tracks, ordered by
 * disc and then by track number. invoke runs a fresh instance built by create at once.
 */
package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TrackSorter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public TrackSorter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackSorter) create((Pair) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TrackSorter sorter = new TrackSorter(2, continuation);
        sorter.input = obj;
        return sorter;
    }

    /**
     * Hands the pair's tracks to sortedWith with two keys, disc number (null as 0) first and trackNumber
     * second; swapping them changes the result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // compareBy looks at the track key only when discs tie, so disc 1 track 9 comes before
        // disc 2 track 1. sortedWith is stable, so tracks that tie on both keys keep their input
        // order.
        return CollectionsKt.sortedWith((Iterable) ((Pair) this.input).getSecond(), ComparisonsKt.compareBy(new Function1[]{DiscNumberSelector.DISC_NUMBER, TrackNumberProperty.TRACK_NUMBER}));
    }
}
