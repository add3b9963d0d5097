package app.media.source;

import app.model.SelectorItem;
import app.model.SelectorState;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dispatch.ProviderCallback;
import app.entity.JellyfinProvider;
import app.media.JellyfinDataSource;
import app.pipeline.LambdaDispatcher;

/**
 * Turns each Jellyfin provider into a pair of a SelectorItem and its data source. Unlike the
 * Subsonic mapping, the Bundle carries no legacy-auth flag.
 */
public final class JellyfinItemMapper extends O3.i_2 implements W3.p_2 {
  public final MediaLibrary library;

  @Override
  public final Object l(Object value, Object completion) {
    List providers = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    JellyfinItemMapper mapper = new JellyfinItemMapper(library, continuation);
    mapper.input = providers;
    return mapper.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    JellyfinItemMapper mapper = new JellyfinItemMapper(library, continuation);
    mapper.input = value;
    return mapper;
  }

  @Override
  public final Object s(Object result) {
    I3.a_2.e(result);
    Iterable providers = (List) input;
    ArrayList items = new ArrayList(J3.k.p0(providers, 10));
    Iterator iterator = providers.iterator();
    while (iterator.hasNext()) {
      JellyfinProvider provider = (JellyfinProvider) iterator.next();
      Object item = new SelectorItem(
          SelectorState.JELLYFIN,
          provider.id,
          provider.name,
          true);

      Bundle bundle = i2.g_2.i(new I3.g_2[] {
          new I3.g_2(
              JellyfinDataSource.URL_ARG.key, provider.url),
          new I3.g_2(
              JellyfinDataSource.USERNAME_ARG.key, provider.username),
          new I3.g_2(
              JellyfinDataSource.PASSWORD_ARG.key, provider.password)});

      Context context = library.context;
      // The dispatcher and callback are bound to both the library and this provider, so each data
      // source gets its own pair.
      LambdaDispatcher dispatcher = new LambdaDispatcher(library, 24, provider);
      ProviderCallback callback = new ProviderCallback(library, 2, provider);
      String deviceIdentifier = provider.deviceIdentifier;
      G4.h_2 cache = library.cache;
      // The data source takes the provider's stored device identifier and the library's shared
      // cache.
      Object dataSource = new JellyfinDataSource(context, bundle, deviceIdentifier, dispatcher, callback, cache);
      items.add(
          new I3.g_2(
              item, dataSource));
    }
    return items;
  }

  public Object input;

  public JellyfinItemMapper(MediaLibrary library, M3.d_2 continuation) {
    super(2, continuation);
    this.library = library;
  }
}
