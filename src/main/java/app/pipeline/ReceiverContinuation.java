/*
 * Saves the label and last result of a suspended OwnerFunction.invoke; resuming calls that invoke
 * again, passing itself as the continuation.
 */
package app.pipeline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for {@link OwnerFunction#invoke}.
 */
public final class ReceiverContinuation extends ContinuationImpl {

    public final OwnerFunction owner;

    public int label;
    public Object result;

    public ReceiverContinuation(OwnerFunction owner, Continuation<Object> continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Flagging the top bit lets invoke recognise a resume.
        this.label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
