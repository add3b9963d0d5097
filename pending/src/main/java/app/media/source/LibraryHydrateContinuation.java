package app.media.source;

public final class LibraryHydrateContinuation extends O3.c_2 {

  public Object result;

  public final MediaLibrary library;

  public int label;

  public LibraryHydrateContinuation(MediaLibrary library, O3.c_2 continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object s(Object obj) {
    result = obj;
    // Sets the top bit of label, then re-enters hydrate with null arguments and this object.
    label |= 0x80000000;
    return library.hydrate(null, null, this);
  }
}
