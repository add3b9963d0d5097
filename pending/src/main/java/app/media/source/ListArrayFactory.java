package app.media.source;

import app.model.AudioTrack;

import java.util.List;

/**
 * Returns an empty array with one slot per generator. Kind 0 gives List[], any other kind
 * AudioTrack[].
 */
public final class ListArrayFactory implements W3.a_2 {
  public final int kind;

  @Override
  public final Object c() {
    switch (this.kind) {
      case 0:
        return new List[generators.length];
      default:
        return new AudioTrack[generators.length];
    }
  }

  public ListArrayFactory(k4.g_2[] generators, int kind) {
    this.kind = kind;
    this.generators = generators;
  }

  public final k4.g_2[] generators;
}
