package app.media.source;

import java.util.List;

public final class ConstantListMapper extends O3.i_2 implements W3.p_2 {
  @Override
  public final Object l(Object value, Object completion) {
    List items = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    ConstantListMapper mapper = new ConstantListMapper(2, continuation);
    mapper.input = items;
    return mapper.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    ConstantListMapper mapper = new ConstantListMapper(2, continuation);
    mapper.input = value;
    return mapper;
  }

  /**
   * Returns the input list itself, not a copy, so later changes to it are visible to callers.
   */
  @Override
  public final Object s(Object result) {
    I3.a_2.e(result);
    return (List) input;
  }

  public Object input;

  public ConstantListMapper(int arity, M3.d_2 continuation) {
    super(arity, continuation);
  }
}
