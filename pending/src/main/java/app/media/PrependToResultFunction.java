package app.media;

import app.model.Failure;
import app.model.LibrarySuccess;
import app.model.Result;

import java.util.List;

/**
 * Puts a pair in front of the list held by a successful result; a failure is passed on.
 */
public final class PrependToResultFunction extends O3.i_2 implements W3.q_2 {
    /**
     * Set by k before s runs; s places it first in the new list.
     */
    public I3.g_2 item;

    public Result L$0;

    public final int kind;

    public PrependToResultFunction(final int $arity, final M3.d_2 $completion, final int kind) {
        super($arity, $completion);
        this.kind = kind;
    }

    /**
     * Builds a fresh instance of the same kind on every call, so separate calls never share item
     * or L$0.
     */
    @Override
    public final Object k(final Object p1, final Object p2, final Object p3) {
        final int kind = this.kind;
        final I3.g_2 item = (I3.g_2) p1;
        final Result result = (Result) p2;
        final M3.d_2 completion = (M3.d_2) p3;
        switch (kind) {
            case 0:
                {
                    final PrependToResultFunction createCoroutineUnintercepted = new PrependToResultFunction(3, completion, 0);
                    createCoroutineUnintercepted.item = item;
                    createCoroutineUnintercepted.L$0 = result;
                    // Runs s at once with I3.x_2.a rather than waiting.
                    return createCoroutineUnintercepted.s(I3.x_2.a);
                }
            default:
                {
                    final PrependToResultFunction createCoroutineUnintercepted = new PrependToResultFunction(3, completion, 1);
                    createCoroutineUnintercepted.item = item;
                    createCoroutineUnintercepted.L$0 = result;
                    return createCoroutineUnintercepted.s(I3.x_2.a);
                }
        }
    }

    @Override
    public final Object s(final Object $result) {
        switch (kind) {
            case 0:
                {
                    I3.a_2.e($result);
                    final I3.g_2 item = this.item;
                    final Result result = this.L$0;
                    // On success, builds a new list with item first and the old items after it in
                    // order. For example, [A, B] with item X gives [X, A, B], and an empty list
                    // gives [X].
                    if (result instanceof LibrarySuccess) {
                        final List items = (List) ((LibrarySuccess) result).data;
                        final K3.c_2 builder = P4.k.l();
                        builder.add(item);
                        builder.addAll(items);
                        return new LibrarySuccess(P4.k.b(builder));
                    }
                    // A result that is neither success nor failure ends in I3.d_2 being thrown.
                    if (!(result instanceof Failure)) {
                        throw new I3.d_2();
                    }
                    // A failure is rebuilt with the same status and details.
                    final Failure failure = new Failure(((Failure) result).status, ((Failure) result).details);
                    return failure;
                }
            // Kind 1 behaves exactly as kind 0.
            default:
                {
                    I3.a_2.e($result);
                    final I3.g_2 item = this.item;
                    final Result result = this.L$0;
                    if (result instanceof LibrarySuccess) {
                        final List items = (List) ((LibrarySuccess) result).data;
                        final K3.c_2 builder = P4.k.l();
                        builder.add(item);
                        builder.addAll(items);
                        return new LibrarySuccess(P4.k.b(builder));
                    }
                    if (!(result instanceof Failure)) {
                        throw new I3.d_2();
                    }
                    final Failure failure = new Failure(((Failure) result).status, ((Failure) result).details);
                    return failure;
                }
        }
    }
}
