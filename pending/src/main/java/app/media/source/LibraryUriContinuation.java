package app.media.source;

import android.net.Uri;

import java.util.Iterator;

public final class LibraryUriContinuation extends O3.c_2 {

  public Object result;

  public final MediaLibrary library;

  public int label;

  public Iterator iterator;

  public Uri uri;

  public LibraryUriContinuation(MediaLibrary library, O3.c_2 continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object s(Object obj) {
    result = obj;
    label |= 0x80000000;
    // Sets the top bit of label, then re-enters resolveUri with a null argument and this object.
    return library.resolveUri(null, this);
  }
}
