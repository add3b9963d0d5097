/*
 * Keeps a suspended MediaLibrary.loadState call, which waits for the first current provider. It
 * holds the call's result, resume point and two saved values, and hands itself back to loadState
 * on resume.
 */
package app.media.source;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadStateContinuation extends ContinuationImpl {
  public final MediaLibrary library;

  public int label;

  public Object input;

  public Object spillA;

  public Object spillB;

  public LoadStateContinuation(MediaLibrary library, ContinuationImpl continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    input = obj;
    // Sets the top bit of label, then resumes loadState with the library and this object.
    label |= Integer.MIN_VALUE;
    return MediaLibrary.loadState(library, this);
  }
}
