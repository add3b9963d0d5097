package app.media.source;

import app.model.AudioTrack;

import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Returns an empty array with one slot per flow. Kind 0 gives List[], any other kind
 * AudioTrack[].
 */
public final class ListArrayFactory implements Function0 {
  public final int kind;

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return new List[flows.length];
      default:
        return new AudioTrack[flows.length];
    }
  }

  public ListArrayFactory(Flow[] flows, int kind) {
    this.kind = kind;
    this.flows = flows;
  }

  public final Flow[] flows;
}
