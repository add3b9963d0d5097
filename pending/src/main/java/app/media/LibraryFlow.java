package app.media;

import app.flow.SourceFlow;
import app.pipeline.StepDispatcher;

/**
 * Collects the source flow through a {@link StepDispatcher}; {@link #kind} chooses
 * the dispatcher's step.
 */
public final class LibraryFlow implements k4.g_2 {
    public final int kind;
    public final SourceFlow source;

    public LibraryFlow(SourceFlow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object b(k4.h_2 collector, M3.d_2 continuation) {
        // Kinds 0, 1 and 2 pick steps 14, 15 and 16. Every other kind picks step 18, and step 17
        // is never used here.
        switch (this.kind) {
            case 0:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 14);
                    Object result = source.b(dispatcher, continuation);
                    // COROUTINE_SUSPENDED must pass through unchanged so the caller suspends. Any
                    // other value completes with I3.x_2.a.
                    return result != N3.a_2.COROUTINE_SUSPENDED ? I3.x_2.a : result;
                }
            case 1:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 15);
                    Object result = source.b(dispatcher, continuation);
                    return result != N3.a_2.COROUTINE_SUSPENDED ? I3.x_2.a : result;
                }
            case 2:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 16);
                    Object result = source.b(dispatcher, continuation);
                    return result != N3.a_2.COROUTINE_SUSPENDED ? I3.x_2.a : result;
                }
            default:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 18);
                    Object result = source.b(dispatcher, continuation);
                    return result != N3.a_2.COROUTINE_SUSPENDED ? I3.x_2.a : result;
                }
        }
    }
}
