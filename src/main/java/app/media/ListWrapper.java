/*
 * Suspend function that wraps the list it receives, unchanged, in a LibrarySuccess. invoke builds
 * a fresh instance through create, which stores the list in items, and then runs invokeSuspend on
 * that instance with Unit.
 */
package app.media;

import java.util.List;

import result.LibrarySuccess;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListWrapper extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((ListWrapper) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ListWrapper fn = new ListWrapper(2, completion);
        fn.items = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value holds a failure; the Unit passed from invoke lets it go
        // on.
        ResultKt.throwOnFailure(result);
        return new LibrarySuccess((List) items);
    }

    public ListWrapper(int arity, Continuation completion) {
        super(arity, completion);
    }
}
