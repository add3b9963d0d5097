/*
 * A suspending one-argument function that turns a list of pairs into the list of their first
 * elements; MediaLibrary uses it to get the SelectorItems of its providers.
 */
package app.media.source;

import app.model.SelectorItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PairFirstMapper extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object value, Object completion) {
    List items = (List) value;
    Continuation continuation = (Continuation) completion;
    // A fresh instance per call, so input is never shared between invocations.
    PairFirstMapper mapper = new PairFirstMapper(2, continuation);
    mapper.input = items;
    return mapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    // Makes the same fresh instance as invoke but does not run it.
    PairFirstMapper mapper = new PairFirstMapper(2, continuation);
    mapper.input = value;
    return mapper;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // A failed result rethrows before input is read.
    ResultKt.throwOnFailure(result);
    Iterable pairs = (List) input;
    // Sized to the input's size when it is a Collection, else to 10. E.g. [(device, s1), (server,
    // s2)] gives [device, server].
    Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairs, 10));
    // Keeps the first element of each pair in input order. The element must be a SelectorItem or
    // the cast throws.
    for (Object next : pairs) {
      collection.add((SelectorItem) ((Pair) next).getFirst());
    }
    return collection;
  }

  public Object input;

  public PairFirstMapper(int arity, Continuation continuation) {
    super(arity, continuation);
  }
}
