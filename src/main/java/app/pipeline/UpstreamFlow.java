/*
 * Collects a flow of Player.Events through a StepDispatcher that wraps the downstream collector
 * and carries a kind number. The kind given at construction chooses the dispatcher's kind when
 * collect runs, and each call to collect creates a new dispatcher.
 */
package app.pipeline;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.media3.common.Player;

/**
 * Flow that collects the upstream through a {@link StepDispatcher} of the given kind.
 * Collecting the upstream never completes, so this always reports suspension.
 */
public final class UpstreamFlow implements Flow<Object> {

    /**
     * The source of player events; it is collected again on each call to collect.
     */
    public final Flow<Player.Events> upstream;

    public UpstreamFlow(Flow<Player.Events> upstream, int kind) {
        this.upstream = upstream;
        this.kind = kind;
    }

    @Override
    public Object collect(FlowCollector<? super Object> downstream,
                          Continuation<? super Unit> cont) {
        // Kinds 0 to 9 pass through unchanged, and any other value, negative or above 9, maps to
        // 10, so kind 42 yields StepDispatcher(downstream, 10).
        switch(kind) {
            case 1:
                upstream.collect(new StepDispatcher(downstream, 1), cont);
                break;
            case 2:
                upstream.collect(new StepDispatcher(downstream, 2), cont);
                break;
            case 3:
                upstream.collect(new StepDispatcher(downstream, 3), cont);
                break;
            case 4:
                upstream.collect(new StepDispatcher(downstream, 4), cont);
                break;
            case 5:
                upstream.collect(new StepDispatcher(downstream, 5), cont);
                break;
            case 6:
                upstream.collect(new StepDispatcher(downstream, 6), cont);
                break;
            case 7:
                upstream.collect(new StepDispatcher(downstream, 7), cont);
                break;
            case 8:
                upstream.collect(new StepDispatcher(downstream, 8), cont);
                break;
            case 9:
                upstream.collect(new StepDispatcher(downstream, 9), cont);
                break;
            default:
                upstream.collect(new StepDispatcher(downstream, 10), cont);
                break;
            case 0:
                upstream.collect(new StepDispatcher(downstream, 0), cont);
                break;
        }
        // The result of upstream.collect is discarded, and every path returns the suspension
        // marker.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }

    /**
     * Set at construction and read only in collect.
     */
    public final int kind;
}
