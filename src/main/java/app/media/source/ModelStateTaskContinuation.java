/*
 * Holds a suspended ModelStateTask.run call: source and the caller's continuation are fixed at
 * construction, while result and label change on each resume.
 */
package app.media.source;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModelStateTaskContinuation extends ContinuationImpl {

  public Object result;

  public final ModelStateTask source;

  public int label;

  public ModelStateTaskContinuation(ModelStateTask source, ContinuationImpl continuation) {
    super(continuation);
    this.source = source;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    // Sets the top bit of label, then resumes source.run with this object.
    label |= Integer.MIN_VALUE;
    return source.run(this);
  }
}
