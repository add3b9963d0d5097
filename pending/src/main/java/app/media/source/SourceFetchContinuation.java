package app.media.source;

public final class SourceFetchContinuation extends O3.c_2 {

  public Object result;

  public final MediaLibrary source;

  public int label;

  public SourceFetchContinuation(MediaLibrary source, O3.c_2 continuation) {
    super(continuation);
    this.source = source;
  }

  @Override
  public final Object s(Object obj) {
    result = obj;
    // Sets the top bit of label, then re-enters fetchSource with null arguments and this object.
    label |= 0x80000000;
    return source.fetchSource(null, null, this);
  }
}
