/*
 * Combines an array of flows into one. Once each has emitted, every new value from any of them
 * yields the array of latest values, which a FlowArrayTransform turns into one list for the
 * collector.
 */
package app.media.source;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

/**
 * Both kinds pass the same flows array to the factory and the call, so the array length always
 * equals the flow count.
 */
public final class CombinedFlow implements Flow {
  /**
   * 0 makes the transform join the flows' lists into one; any other value makes it emit the values
   * themselves as a list.
   */
  public final int kind;

  @Override
  public final Object collect(FlowCollector collector, Continuation continuation) {
    // Every kind other than 0 takes the default branch; the branches differ only in the kind
    // handed to the factory and the transform.
    switch (this.kind) {
      case 0: {
        Flow[] flows = this.flows;
        Object result = CombineKt.combineInternal(
            collector,
            flows,
            new ListArrayFactory(flows, 0),
            new FlowArrayTransform(3, null, 0),
            continuation);
        // The suspension marker passes through unchanged. Any other result is replaced by
        // Unit.INSTANCE.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED
            ? result
            : Unit.INSTANCE;
      }
      default: {
        Flow[] flows = this.flows;
        Object result = CombineKt.combineInternal(
            collector,
            flows,
            new ListArrayFactory(flows, 1),
            new FlowArrayTransform(3, null, 1),
            continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED
            ? result
            : Unit.INSTANCE;
      }
    }
  }

  public CombinedFlow(Flow[] flows, int kind) {
    this.kind = kind;
    this.flows = flows;
  }

  public final Flow[] flows;
}
