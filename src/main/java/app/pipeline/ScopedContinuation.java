package app.pipeline;

import input.Source;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import output.Target;
import processing.PipelineKt;

/**
 * Continuation for {@link PipelineKt#process}.
 */
public final class ScopedContinuation extends ContinuationImpl {

    /** State machine label. */
    public int label;

    /** Kept across suspension points. */
    public Source source;

    /** Kept across suspension points. */
    public Target target;

    public Object result;

    public ScopedContinuation(Continuation<Object> continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this call as a resume rather than a fresh call.
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null; source and target are restored from this continuation's fields.
        return PipelineKt.process(null, null, this);
    }
}
