package app.media.source;

public final class NestedSourceContinuation extends O3.c_2 {

  public Object result;

  public final ModelStateTask source;

  public int label;

  public NestedSourceContinuation(ModelStateTask source, O3.c_2 continuation) {
    super(continuation);
    this.source = source;
  }

  @Override
  public final Object s(Object obj) {
    result = obj;
    // Sets the top bit of label, then resumes source.run with this object.
    label |= 0x80000000;
    return source.run(this);
  }
}
