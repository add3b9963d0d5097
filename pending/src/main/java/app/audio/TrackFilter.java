package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrackFilter extends O3.i_2 implements Function2 {
    public Object input;

    public TrackFilter(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackFilter) q((Continuation) obj2, (I3.g_2) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        TrackFilter filter = new TrackFilter(2, continuation);
        filter.input = obj;
        return filter;
    }

    /**
     * Hands the p tracks to J3.i_2.K0 with two keys, disc number (null as 0) first and trackNumber
     * second; swapping them changes the result.
     */
    @Override
    public final Object s(Object obj) {
        return J3.i_2.K0((Iterable) ((I3.g_2) this.input).p, new B0.x_2(1, new Function1[]{TrackNumberSelector.TRACK_NUMBER_SELECTOR, TrackNumberProperty.TRACK_NUMBER}));
    }
}
