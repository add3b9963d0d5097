package app.pipeline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link StepDispatcher#emit}.
 */
public final class ProducerContinuation extends ContinuationImpl {

    public final StepDispatcher owner;

    public int label;
    public Object result;

    public ProducerContinuation(StepDispatcher owner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this call as a resume, so emit continues from label.
        this.label |= Integer.MIN_VALUE;
        // The state travels in this continuation.
        return owner.emit(null, this);
    }
}
