/*
 * Saves where a suspended MediaLibrary.loadMediaItems call stopped, with the uris, iterator,
 * index, count, current source and block it still needs, so the call can carry on once the awaited
 * step completes.
 */
package app.media.source;

import android.net.Uri;

import java.util.Iterator;

import app.media.MediaSource;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class LoadMediaItemsContinuation extends ContinuationImpl {

  public Object result;

  public int label;

  /**
   * The library whose loadMediaItems is re-entered on resume; fixed at construction, unlike the
   * other fields.
   */
  public final MediaLibrary owner;

  public Function2 block;

  public Object current;

  public Uri[] uris;

  public int index;

  public Iterator iterator;

  public MediaSource dataSource;

  public Uri[] pendingUris;

  public int count;

  public MediaLibrary library;

  public LoadMediaItemsContinuation(MediaLibrary owner, Continuation continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    // Sets the top bit of label before re-entering. The null arguments leave all other state to
    // the fields of this object.
    label |= Integer.MIN_VALUE;
    return owner.loadMediaItems(null, null, this);
  }
}
