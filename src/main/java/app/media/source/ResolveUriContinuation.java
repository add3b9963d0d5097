/*
 * Saves a suspended MediaLibrary.resolveUri call: the library, the uri and the iterator it still
 * needs, with result and resume point, so the call can go on after its await.
 */
package app.media.source;

import android.net.Uri;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveUriContinuation extends ContinuationImpl {

  public Object result;

  public final MediaLibrary library;

  public int label;

  public Iterator iterator;

  public Uri uri;

  public ResolveUriContinuation(MediaLibrary library, ContinuationImpl continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    label |= Integer.MIN_VALUE;
    // Sets the top bit of label, then re-enters resolveUri with a null argument and this object.
    return library.resolveUri(null, this);
  }
}
