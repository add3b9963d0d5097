package app.media.source;

import app.model.SelectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class FilterEnabledItems extends O3.i_2 implements W3.p_2 {
  @Override
  public final Object l(Object value, Object completion) {
    List items = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    FilterEnabledItems filter = new FilterEnabledItems(2, continuation);
    filter.input = items;
    return filter.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    FilterEnabledItems filter = new FilterEnabledItems(2, continuation);
    filter.input = value;
    return filter;
  }

  @Override
  public final Object s(Object result) {
    I3.a_2.e(result);
    // Keeps only enabled items, in input order, in a new list. The input list is not modified.
    Iterable items = (List) input;
    Collection collection = new ArrayList();
    for (Object next : items) {
      // Every element must be a SelectorItem, or the cast throws.
      if (((SelectorItem) next).enabled) {
        collection.add(next);
      }
    }
    return collection;
  }

  public Object input;

  public FilterEnabledItems(int arity, M3.d_2 continuation) {
    super(arity, continuation);
  }
}
