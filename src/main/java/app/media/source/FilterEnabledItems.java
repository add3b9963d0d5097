/*
 * Filters a list of SelectorItem values down to those whose enabled flag is set, as a suspend
 * lambda taking the list and a continuation.
 */
package app.media.source;

import app.model.SelectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FilterEnabledItems extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object value, Object completion) {
    List items = (List) value;
    Continuation continuation = (Continuation) completion;
    FilterEnabledItems filter = new FilterEnabledItems(2, continuation);
    filter.input = items;
    return filter.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    FilterEnabledItems filter = new FilterEnabledItems(2, continuation);
    filter.input = value;
    return filter;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // A failed result is rethrown here before any filtering.
    ResultKt.throwOnFailure(result);
    Iterable items = (List) input;
    Collection collection = new ArrayList();
    // Order is kept and an empty list gives an empty list. Any element that is not a SelectorItem
    // throws ClassCastException.
    for (Object next : items) {
      if (((SelectorItem) next).enabled) {
        collection.add(next);
      }
    }
    return collection;
  }

  public Object input;

  public FilterEnabledItems(int arity, Continuation continuation) {
    super(arity, continuation);
  }
}
