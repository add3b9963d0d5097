/*
 * Turns each stored Jellyfin provider into a pair of a selector entry and a ready
 * JellyfinDataSource. invoke or create binds the provider list to a new instance, and
 * invokeSuspend maps it in list order. The context and HTTP cache come from the shared library,
 * and each provider gets its own dispatcher and callback.
 */
package app.media.source;

import app.model.SelectorItem;
import app.model.ProviderType;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dispatch.ProviderCallback;
import app.entity.JellyfinProvider;
import app.media.JellyfinDataSource;
import app.pipeline.LambdaDispatcher;

import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.Cache;

public final class JellyfinItemMapper extends SuspendLambda implements Function2<Object, Object, Object> {
  public final MediaLibrary library;

  @Override
  public final Object invoke(Object value, Object completion) {
    List providers = (List) value;
    Continuation continuation = (Continuation) completion;
    JellyfinItemMapper mapper = new JellyfinItemMapper(library, continuation);
    mapper.input = providers;
    return mapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    JellyfinItemMapper mapper = new JellyfinItemMapper(library, continuation);
    mapper.input = value;
    return mapper;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    Iterable providers = (List) input;
    // The list is sized ahead from the provider list's size, falling back to 10 when the input is
    // not a Collection.
    ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(providers, 10));
    Iterator iterator = providers.iterator();
    while (iterator.hasNext()) {
      JellyfinProvider provider = (JellyfinProvider) iterator.next();
      // Every Jellyfin entry is created with its last flag set to true, so none of them is removed
      // by an enabled filter such as FilterEnabledItems.
      Object item = new SelectorItem(
          ProviderType.JELLYFIN,
          provider.id,
          provider.name,
          true);

      // The connection details go into a Bundle under the keys the data source declares. A null
      // url, username or password is stored as null, not skipped.
      Bundle bundle = BundleKt.bundleOf(new Pair[] {
          new Pair(
              JellyfinDataSource.URL_ARG.key, provider.url),
          new Pair(
              JellyfinDataSource.USERNAME_ARG.key, provider.username),
          new Pair(
              JellyfinDataSource.PASSWORD_ARG.key, provider.password)});

      Context context = library.context;
      // The dispatcher and callback are made per provider and hold both the library and that
      // provider.
      LambdaDispatcher dispatcher = new LambdaDispatcher(library, 24, provider);
      ProviderCallback callback = new ProviderCallback(library, 2, provider);
      String deviceIdentifier = provider.deviceIdentifier;
      Cache cache = library.cache;
      Object dataSource = new JellyfinDataSource(context, bundle, deviceIdentifier, dispatcher, callback, cache);
      items.add(
          new Pair(
              item, dataSource));
    }
    return items;
  }

  public Object input;

  public JellyfinItemMapper(MediaLibrary library, Continuation continuation) {
    super(2, continuation);
    this.library = library;
  }
}
