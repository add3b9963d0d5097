/*
 * Suspend function that turns a list that may hold nulls into a LibrarySuccess of a Pair. The
 * Pair's first part is MediaStoreDataSource.FAVORITES and its second part is a new list of the
 * non-null entries in their original order. invoke builds a fresh instance through create, which
 * stores the list in items, and then runs invokeSuspend on it.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import result.LibrarySuccess;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that drops null entries from the received list and pairs the rest with
 * FAVORITES in a success.
 */
public final class NonNullFilter extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((NonNullFilter) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        NonNullFilter fn = new NonNullFilter(2, completion);
        fn.items = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        Iterable source = (List) items;
        // The non-null entries go into a new list, so the received list is not modified. An empty
        // or all-null input gives an empty second part.
        Collection nonNullItems = new ArrayList();
        for (Object element : source) {
            if (element != null) nonNullItems.add(element);
        }

        Pair pair = new Pair(MediaStoreDataSource.FAVORITES, nonNullItems);
        return new LibrarySuccess(pair);
    }

    public NonNullFilter(int arity, Continuation completion) {
        super(arity, completion);
    }
}
