package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TrackFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public TrackFilter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackFilter) create((Pair) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TrackFilter filter = new TrackFilter(2, continuation);
        filter.input = obj;
        return filter;
    }

    /**
     * Hands the p tracks to J3.i_2.K0 with two keys, disc number (null as 0) first and trackNumber
     * second; swapping them changes the result.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        return CollectionsKt.sortedWith((Iterable) ((Pair) this.input).getSecond(), ComparisonsKt.compareBy(new Function1[]{TrackNumberSelector.TRACK_NUMBER_SELECTOR, TrackNumberProperty.TRACK_NUMBER}));
    }
}
