package app.media.source;

public final class LibraryStateContinuation extends O3.c_2 {
  public final MediaLibrary library;

  public int label;

  public Object input;

  public Object spillA;

  public Object spillB;

  public LibraryStateContinuation(MediaLibrary library, O3.c_2 continuation) {
    super(continuation);
    this.library = library;
  }

  @Override
  public final Object s(Object obj) {
    input = obj;
    // Sets the top bit of label, then resumes loadState with the library and this object.
    label |= 0x80000000;
    return MediaLibrary.loadState(library, this);
  }
}
