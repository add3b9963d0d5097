/*
 * Keeps a suspended MediaLibrary.withProviderDataSource call's result, resume point and provider
 * type, bound to one library. The type is kept here because the re-entry passes null arguments and
 * cannot pass it again.
 */
package app.media.source;

import app.model.ProviderType;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WithProviderDataSourceContinuation extends ContinuationImpl {

  public ProviderType type;

  public Object input;

  /**
   * Fixed at construction; each resume goes through it.
   */
  public final MediaLibrary library;

  public int label;

  public WithProviderDataSourceContinuation(MediaLibrary library, ContinuationImpl continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    input = obj;
    // Sets the top bit of label. withProviderDataSource is re-entered with null arguments and this
    // object.
    label |= Integer.MIN_VALUE;
    return library.withProviderDataSource(null, null, null, this);
  }
}
