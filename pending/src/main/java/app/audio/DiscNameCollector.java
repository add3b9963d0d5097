package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine step that returns the p field of its I3.g_2 input unchanged.
 */
public final class DiscNameCollector extends O3.i_2 implements Function2 {
    public Object input;

    public DiscNameCollector(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DiscNameCollector) q((Continuation) obj2, (I3.g_2) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        // q builds a fresh instance per input, so concurrent calls never share the input field.
        DiscNameCollector collector = new DiscNameCollector(2, continuation);
        collector.input = obj;
        return collector;
    }

    @Override
    public final Object s(Object obj) {
        return ((I3.g_2) this.input).p;
    }
}
