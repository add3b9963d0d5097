/*
 * Keeps a suspended MediaLibrary.selectProvider call's result and resume point, bound to one
 * library and to the caller's continuation given at construction.
 */
package app.media.source;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectProviderContinuation extends ContinuationImpl {

  public Object result;

  /**
   * Fixed once; every resume calls selectProvider on it.
   */
  public final MediaLibrary library;

  public int label;

  public SelectProviderContinuation(MediaLibrary library, ContinuationImpl continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    // Sets the top bit of label, then re-enters selectProvider with null arguments and this
    // object.
    label |= Integer.MIN_VALUE;
    return library.selectProvider(null, null, this);
  }
}
