package app.media.source;

import app.model.SelectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ItemPairCollector extends O3.i_2 implements W3.p_2 {
  @Override
  public final Object l(Object value, Object completion) {
    List items = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    // A fresh instance per call, so input is never shared between invocations.
    ItemPairCollector collector = new ItemPairCollector(2, continuation);
    collector.input = items;
    return collector.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    ItemPairCollector collector = new ItemPairCollector(2, continuation);
    collector.input = value;
    return collector;
  }

  @Override
  public final Object s(Object result) {
    I3.a_2.e(result);
    Iterable pairs = (List) input;
    Collection collection = new ArrayList(J3.k.p0(pairs, 10));
    // Keeps the first element of each pair in input order. The element must be a SelectorItem or
    // the cast throws.
    for (Object next : pairs) {
      collection.add((SelectorItem) ((I3.g_2) next).o);
    }
    return collection;
  }

  public Object input;

  public ItemPairCollector(int arity, M3.d_2 continuation) {
    super(arity, continuation);
  }
}
