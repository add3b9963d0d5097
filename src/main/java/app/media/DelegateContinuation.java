package app.media;

import app.pipeline.StepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation of {@link StepDispatcher#emit}.
 */
public final class DelegateContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final StepDispatcher source;

    public DelegateContinuation(final StepDispatcher source, final Continuation continuation) {
        super(continuation);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Keeps the result and sets the top bit of label. It then calls emit again with this object and
        // a null first argument.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
