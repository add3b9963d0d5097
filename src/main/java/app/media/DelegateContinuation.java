package app.media;

import app.pipeline.StepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link StepDispatcher#emit}.
 */
public final class DelegateContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;

    public final StepDispatcher this$0;

    public DelegateContinuation(final StepDispatcher this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object L$0) {
        // Stores the result in L$0 and sets the top bit of label. It then calls emit again with this
        // object and a null first argument.
        this.L$0 = L$0;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
