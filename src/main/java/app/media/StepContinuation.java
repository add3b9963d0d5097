/*
 * Suspended state for an emit call on a StepDispatcher. On resumption, invokeSuspend stores the
 * result, sets the top bit of label so emit can tell this is a resumption, and calls emit again
 * with this object.
 */
package app.media;

import app.pipeline.StepDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for a suspended emit on the StepDispatcher source.
 */
public final class StepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StepDispatcher source;

    public StepContinuation(StepDispatcher source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.source.emit(null, this);
    }
}
