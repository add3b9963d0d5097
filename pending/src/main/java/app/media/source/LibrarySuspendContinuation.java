package app.media.source;

import android.net.Uri;

import java.util.Iterator;

import app.media.MediaSource;

public final class LibrarySuspendContinuation extends O3.c_2 {

  public Object result;

  public int label;

  public final MediaLibrary owner;

  public W3.p_2 block;

  public Object current;

  public Uri[] uris;

  public int index;

  public Iterator iterator;

  public MediaSource dataSource;

  public Uri[] pendingUris;

  public int count;

  public MediaLibrary library;

  public LibrarySuspendContinuation(MediaLibrary owner, M3.d_2 continuation) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object s(Object obj) {
    result = obj;
    // Sets the top bit of label before re-entering. The null arguments leave all other state to
    // the fields of this object.
    label |= 0x80000000;
    return owner.forEachUriDataSource(null, null, this);
  }
}
