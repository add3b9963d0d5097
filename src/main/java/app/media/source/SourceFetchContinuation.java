/*
 * Holds the state used when a suspended fetchSource call resumes on the given MediaLibrary.
 */
package app.media.source;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceFetchContinuation extends ContinuationImpl {

  public Object result;

  public final MediaLibrary source;

  public int label;

  public SourceFetchContinuation(MediaLibrary source, ContinuationImpl continuation) {
    super(continuation);
    this.source = source;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    // Setting the top bit of label before re-entering fetchSource with this object marks the call
    // as a resumption and not a fresh start.
    label |= Integer.MIN_VALUE;
    return source.fetchSource(null, null, this);
  }
}
