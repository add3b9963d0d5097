package app.media.source;

import app.media.MediaSource;

public final class ProviderDataSourceSelector extends X3.j_2 implements W3.l_2 {
  /**
   * A shared stateless instance. The argument must be a MediaSource, and its provider flow is
   * returned.
   */
  public static final ProviderDataSourceSelector INSTANCE = new ProviderDataSourceSelector(1);

  @Override
  public final Object b(Object value) {
    MediaSource dataSource = (MediaSource) value;
    X3.i_2.e(dataSource, "$this$withProviderDataSource");
    return dataSource.providerFlow();
  }

  public ProviderDataSourceSelector(int arity) {
    super(arity);
  }
}
