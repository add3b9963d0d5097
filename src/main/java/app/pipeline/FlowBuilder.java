/*
 * Builds a flow whose behaviour is fixed by kind at construction. Kind 0 collects a
 * StringResourceIdFlow, wrapping the downstream collector in a ContextArgsCollector that carries a
 * Context and format arguments. Kind 1 collects the combination of two flows through a
 * three-argument transform. Both modes reuse the fields upstream, arg and arg2, each holding a
 * different type per mode.
 */
package app.pipeline;

import android.content.Context;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Flow with two modes: kind 0 collects a {@link StringResourceIdFlow} through a
 * {@link ContextArgsCollector}, kind 1 combines two flows with a transform.
 */
public final class FlowBuilder implements Flow<Object> {

    public final int kind;
    public final Flow upstream;
    public final Object arg;

    public FlowBuilder(StringResourceIdFlow resourceIds, Context context, String[] formatArgs) {
        this.kind = 0;
        this.upstream = resourceIds;
        this.arg = context;
        this.arg2 = formatArgs;
    }

    public FlowBuilder(Flow primary, Flow secondary, Function3 combiner) {
        this.kind = 1;
        this.upstream = primary;
        this.arg = secondary;
        this.arg2 = (SuspendLambda) combiner;
    }

    /**
     * Holds the format arguments in kind 0 or the combiner in kind 1, so the casts in collect rely
     * on kind matching what the constructor stored.
     */
    public final Serializable arg2;

    @Override
    public Object collect(FlowCollector<? super Object> c, Continuation<? super Unit> cont) {
        Object marker = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (kind) {
            case 0:
                Object r = upstream.collect(new ContextArgsCollector(c, (Context) arg, (String[]) arg2), cont);
                // A suspension marker is passed up so the caller suspends too; any other result
                // means collection finished, and Unit is returned.
                return r == marker ? r : Unit.INSTANCE;
            default:
                Object br = FlowKt.combine(upstream, (Flow) arg, (Function3) arg2).collect(c, cont);
                return br == marker ? br : Unit.INSTANCE;
        }
    }
}
