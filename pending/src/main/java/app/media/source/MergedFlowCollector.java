package app.media.source;

/**
 * Both kinds pass the same flows array to the factory and the call, so the array length always
 * equals the flow count.
 */
public final class MergedFlowCollector implements k4.g_2 {
  public final int kind;

  @Override
  public final Object b(k4.h_2 flowcollector, M3.d_2 continuation) {
    switch (this.kind) {
      case 0: {
        k4.g_2[] flows;
        Object result = l4.c_2.a(
            continuation,
            new ListArrayFactory(flows = this.flows, 0),
            new FlowArrayTransform(3, null, 0),
            flowcollector,
            flows);
        // The suspension marker passes through unchanged. Any other result is replaced by
        // I3.x_2.a.
        return result == N3.a_2.COROUTINE_SUSPENDED
            ? result
            : I3.x_2.a;
      }
      default: {
        k4.g_2[] flows;
        Object result = l4.c_2.a(
            continuation,
            new ListArrayFactory(flows = this.flows, 1),
            new FlowArrayTransform(3, null, 1),
            flowcollector,
            flows);
        return result == N3.a_2.COROUTINE_SUSPENDED
            ? result
            : I3.x_2.a;
      }
    }
  }

  public MergedFlowCollector(k4.g_2[] flows, int kind) {
    this.kind = kind;
    this.flows = flows;
  }

  public final k4.g_2[] flows;
}
