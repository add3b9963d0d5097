/*
 * Prepends a pair to the list inside a result. invoke casts its three arguments, builds a new
 * instance of kind 0 or 1 holding the pair and result, and runs invokeSuspend right away. On
 * success the pair becomes the first element of a new list. A Failure comes back as a new Failure
 * with the same status and details. Both kinds behave the same.
 */
package app.media;

import result.Failure;
import result.LibrarySuccess;
import result.Result;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Puts a pair in front of the list held by a successful result; a failure is passed on.
 */
public final class PrependToResultFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Set by invoke before invokeSuspend runs, which places it first in the new list.
     */
    public Pair item;

    /**
     * Must be a LibrarySuccess whose data is a List, or a Failure; invokeSuspend reads it from
     * here.
     */
    public Result result;

    /**
     * Zero or one; invoke maps every non-zero kind to 1, and both branches run the same steps.
     */
    public final int kind;

    public PrependToResultFunction(final int $arity, final Continuation $completion, final int kind) {
        super($arity, $completion);
        this.kind = kind;
    }

    /**
     * Builds a fresh instance of the same kind on every call, so separate calls never share item
     * or result.
     */
    @Override
    public final Object invoke(final Object pair, final Object value, final Object continuation) {
        // These casts throw ClassCastException for wrong types; null values pass them.
        final Pair item = (Pair) pair;
        final Result result = (Result) value;
        final Continuation completion = (Continuation) continuation;
        switch (kind) {
            case 0:
                {
                    final PrependToResultFunction prepend = new PrependToResultFunction(3, completion, 0);
                    prepend.item = item;
                    prepend.result = result;
                    // Runs invokeSuspend at once with Unit.INSTANCE rather than waiting.
                    return prepend.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    // Every kind other than 0 makes a kind 1 instance.
                    final PrependToResultFunction prepend = new PrependToResultFunction(3, completion, 1);
                    prepend.item = item;
                    prepend.result = result;
                    return prepend.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        switch (kind) {
            case 0:
                {
                    ResultKt.throwOnFailure($result);
                    final Pair item = this.item;
                    final Result result = this.result;
                    if (result instanceof LibrarySuccess) {
                        // Example: with item (a, b) and items [x, y] the new list is [(a, b), x,
                        // y]; an empty items list gives a list holding only the pair.
                        final List items = (List) ((LibrarySuccess) result).data;
                        final List builder = CollectionsKt.createListBuilder();
                        builder.add(item);
                        builder.addAll(items);
                        // The source list is only read, so the original result keeps its list as
                        // it was.
                        return new LibrarySuccess(CollectionsKt.build(builder));
                    }
                    // A result that is neither success nor failure ends in NoWhenBranchMatchedException being thrown.
                    if (!(result instanceof Failure)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Builds a new Failure that copies status and details, so the returned object
                    // is a different instance.
                    return new Failure(((Failure) result).status, ((Failure) result).details);
                }
            default:
                {
                    // Same steps as kind 0.
                    ResultKt.throwOnFailure($result);
                    final Pair item = this.item;
                    final Result result = this.result;
                    if (result instanceof LibrarySuccess) {
                        final List items = (List) ((LibrarySuccess) result).data;
                        final List builder = CollectionsKt.createListBuilder();
                        builder.add(item);
                        builder.addAll(items);
                        return new LibrarySuccess(CollectionsKt.build(builder));
                    }
                    if (!(result instanceof Failure)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    return new Failure(((Failure) result).status, ((Failure) result).details);
                }
        }
    }
}
