/*
 * Single shared function that returns the provider flow of the MediaSource it is given.
 */
package app.media.source;

import app.media.MediaSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProviderDataSourceSelector extends Lambda implements Function1 {
  public static final ProviderDataSourceSelector INSTANCE = new ProviderDataSourceSelector(1);

  @Override
  public final Object invoke(Object value) {
    MediaSource dataSource = (MediaSource) value;
    // A null source throws here, before providerFlow is reached.
    Intrinsics.checkNotNullParameter(dataSource, "$this$withProviderDataSource");
    return dataSource.providerFlow();
  }

  public ProviderDataSourceSelector(int arity) {
    super(arity);
  }
}
