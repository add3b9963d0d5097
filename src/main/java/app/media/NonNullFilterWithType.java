package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import result.LibrarySuccess;
import app.model.PlaylistRow;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Drops null entries like the plain filter, but pairs the rest with the playlist given at
 * construction.
 */
public final class NonNullFilterWithType extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlaylistRow playlist;
    public Object items;

    public NonNullFilterWithType(PlaylistRow playlist, Continuation completion) {
        super(2, completion);
        this.playlist = playlist;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((NonNullFilterWithType) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The playlist is carried into each new instance, so every invocation pairs with the same
        // value.
        NonNullFilterWithType fn = new NonNullFilterWithType(this.playlist, completion);
        fn.items = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        Iterable source = (List) items;
        // Keeps the order of the items. Empty or all-null input still yields a success with an
        // empty list.
        Collection nonNullItems = new ArrayList();
        for (Object element : source) {
            if (element != null) nonNullItems.add(element);
        }

        Pair pair = new Pair(this.playlist, nonNullItems);
        return new LibrarySuccess(pair);
    }
}
