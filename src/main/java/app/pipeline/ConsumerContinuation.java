/*
 * Keeps the label and last result of a suspended ConsumerFunction.invoke and, on resume, calls
 * that invoke again with itself as the continuation.
 */
package app.pipeline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link ConsumerFunction#invoke}.
 */
public final class ConsumerContinuation extends ContinuationImpl {

    public final ConsumerFunction owner;

    public int label;
    public Object result;

    public ConsumerContinuation(ConsumerFunction owner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells invoke that this call is a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
