/*
 * Turns each stored Subsonic provider into a pair of an always-enabled selector entry and a
 * SubsonicDataSource. Unlike the Jellyfin mapper, the data source gets only the settings Bundle
 * and the library's shared HTTP cache, with no context, dispatcher or callback.
 */
package app.media.source;

import app.model.SelectorItem;
import app.model.ProviderType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.entity.SubsonicProvider;
import app.media.SubsonicDataSource;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SubsonicItemMapper extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MediaLibrary library;

  @Override
  public final Object invoke(Object value, Object completion) {
    List providers = (List) value;
    Continuation continuation = (Continuation) completion;
    SubsonicItemMapper mapper = new SubsonicItemMapper(library, continuation);
    mapper.input = providers;
    // Runs at once on a fresh instance, which leaves this instance's input unset.
    return mapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    SubsonicItemMapper mapper = new SubsonicItemMapper(library, continuation);
    mapper.input = value;
    return mapper;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    Iterable providers = (List) input;
    // Pre-sizing uses the provider count when the input is a Collection, and 10 otherwise. Output
    // order follows input order, one pair per provider.
    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(providers, 10));
    Iterator iterator = providers.iterator();
    while (iterator.hasNext()) {
      SubsonicProvider provider = (SubsonicProvider) iterator.next();
      Object item = new SelectorItem(
          ProviderType.SUBSONIC,
          provider.id,
          provider.name,
          true);

      // Four settings are packed, including the legacy-authentication flag as a boolean. Null
      // credential fields are stored as null values.
      Bundle metadata = BundleKt.bundleOf(new Pair[] {
          new Pair(
              SubsonicDataSource.URL_ARG.key, provider.url),
          new Pair(
              SubsonicDataSource.USERNAME_ARG.key, provider.username),
          new Pair(
              SubsonicDataSource.PASSWORD_ARG.key, provider.password),
          new Pair(
              SubsonicDataSource.USE_LEGACY_AUTHENTICATION_ARG.key, provider.useLegacyAuthentication)});

      // All data sources built here share library.cache.
      Object dataSource = new SubsonicDataSource(metadata, library.cache);
      items.add(
          new Pair(
              item, dataSource));
    }
    return items;
  }

  public Object input;

  public SubsonicItemMapper(MediaLibrary library, Continuation continuation) {
    super(2, continuation);
    this.library = library;
  }
}
