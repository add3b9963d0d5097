/*
 * A suspending one-argument function that hands back its argument as a List, with no other work.
 */
package app.media.source;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IdentityListMapper extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object value, Object completion) {
    // A value that is not a List fails here with ClassCastException before any instance is made.
    List items = (List) value;
    Continuation continuation = (Continuation) completion;
    // A fresh instance per call keeps input apart between calls; arity 2 counts the value and the
    // continuation.
    IdentityListMapper mapper = new IdentityListMapper(2, continuation);
    mapper.input = items;
    return mapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    IdentityListMapper mapper = new IdentityListMapper(2, continuation);
    mapper.input = value;
    return mapper;
  }

  /**
   * Returns the input list itself, not a copy, so later changes to it are visible to callers.
   */
  @Override
  public final Object invokeSuspend(Object result) {
    // A failed result rethrows its exception instead of returning the list.
    ResultKt.throwOnFailure(result);
    return (List) input;
  }

  public Object input;

  public IdentityListMapper(int arity, Continuation continuation) {
    super(arity, continuation);
  }
}
