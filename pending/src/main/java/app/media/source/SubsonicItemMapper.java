package app.media.source;

import app.model.SelectorItem;
import app.model.SelectorState;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.entity.SubsonicProvider;
import app.media.SubsonicDataSource;

/**
 * Turns each Subsonic provider into a pair of a SelectorItem and its data source. Output order
 * follows input, and an empty list gives an empty list.
 */
public final class SubsonicItemMapper extends O3.i_2 implements W3.p_2 {
  public final MediaLibrary library;

  @Override
  public final Object l(Object value, Object completion) {
    List providers = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    SubsonicItemMapper mapper = new SubsonicItemMapper(library, continuation);
    mapper.input = providers;
    return mapper.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    SubsonicItemMapper mapper = new SubsonicItemMapper(library, continuation);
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
      SubsonicProvider provider = (SubsonicProvider) iterator.next();
      // Items built here are always enabled, so FilterEnabledItems keeps every one of them.
      Object item = new SelectorItem(
          SelectorState.SUBSONIC,
          provider.id,
          provider.name,
          true);

      // The connection settings travel as a Bundle keyed by the data source's own argument keys,
      // including the legacy-auth flag.
      Bundle metadata = i2.g_2.i(new I3.g_2[] {
          new I3.g_2(
              SubsonicDataSource.URL_ARG.key, provider.url),
          new I3.g_2(
              SubsonicDataSource.USERNAME_ARG.key, provider.username),
          new I3.g_2(
              SubsonicDataSource.PASSWORD_ARG.key, provider.password),
          new I3.g_2(
              SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG.key, provider.useLegacyAuthentication)});

      // Every data source shares library.cache rather than getting its own.
      Object dataSource = new SubsonicDataSource(metadata, library.cache);
      items.add(
          new I3.g_2(
              item, dataSource));
    }
    return items;
  }

  public Object input;

  public SubsonicItemMapper(MediaLibrary library, M3.d_2 continuation) {
    super(2, continuation);
    this.library = library;
  }
}
