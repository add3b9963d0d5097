/*
 * Collects the wrapped source flow through a StepDispatcher that feeds the downstream collector.
 * The kind passed in at construction picks the dispatcher's step number. collect returns the
 * suspension marker or Unit.INSTANCE.
 */
package app.media;

import app.flow.SourceFlow;
import app.pipeline.StepDispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through a {@link StepDispatcher}; {@link #kind} chooses
 * the dispatcher's step.
 */
public final class LibraryFlow implements Flow {
    /**
     * Maps to a dispatcher step: 0 gives 14, 1 gives 15, 2 gives 16, and any other value, negative
     * ones too, gives 18.
     */
    public final int kind;
    public final SourceFlow source;

    public LibraryFlow(SourceFlow source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                {
                    // A new dispatcher is made on each collect call, so two collections never
                    // share one.
                    StepDispatcher dispatcher = new StepDispatcher(collector, 14);
                    Object result = source.collect(dispatcher, continuation);
                    // COROUTINE_SUSPENDED must pass through unchanged so the caller suspends. Any
                    // other value completes with Unit.INSTANCE.
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            case 1:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 15);
                    Object result = source.collect(dispatcher, continuation);
                    // Same return rule as kind 0.
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            case 2:
                {
                    StepDispatcher dispatcher = new StepDispatcher(collector, 16);
                    Object result = source.collect(dispatcher, continuation);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            default:
                {
                    // Reached by every kind outside 0 to 2.
                    StepDispatcher dispatcher = new StepDispatcher(collector, 18);
                    Object result = source.collect(dispatcher, continuation);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
        }
    }
}
