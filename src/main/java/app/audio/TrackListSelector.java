/*
 * Acts as a one-shot suspend function from a Pair to its second value. invoke gets a fresh
 * instance from create with the pair stored in input, then runs invokeSuspend at once, which never
 * suspends.
 */
package app.audio;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine step that returns the second value of its Pair input unchanged.
 */
public final class TrackListSelector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public TrackListSelector(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackListSelector) create((Pair) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create builds a fresh instance per input, so concurrent calls never share the input field.
        TrackListSelector selector = new TrackListSelector(2, continuation);
        selector.input = obj;
        return selector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // An input that is not a Pair fails here with ClassCastException, and a null second value
        // is returned as it is.
        return ((Pair) this.input).getSecond();
    }
}
