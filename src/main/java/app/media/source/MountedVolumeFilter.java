/*
 * Reduces a list of storage volumes to the usable ones: first those whose state is listed in
 * MediaLibrary.MOUNTED_STATES, then those with a MediaStore volume name. The survivors are sorted
 * by that name.
 */
package app.media.source;

import android.os.storage.StorageVolume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MountedVolumeFilter extends SuspendLambda implements Function2<Object, Object, Object> {
  @Override
  public final Object invoke(Object value, Object completion) {
    List volumes = (List) value;
    Continuation continuation = (Continuation) completion;
    MountedVolumeFilter filter = new MountedVolumeFilter(2, continuation);
    filter.input = volumes;
    return filter.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation continuation) {
    MountedVolumeFilter filter = new MountedVolumeFilter(2, continuation);
    filter.input = value;
    return filter;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    Iterable volumes = (List) input;
    Collection collection = new ArrayList();
    // A volume whose state is not in MOUNTED_STATES is dropped, whatever its name.
    for (Object next : volumes) {
      if (ArraysKt.contains(MediaLibrary.MOUNTED_STATES, ((StorageVolume) next).getState())) {
        collection.add(next);
      }
    }

    Collection collection2 = new ArrayList();
    for (Object next : collection) {
      // Then drops volumes with no MediaStore volume name, since LocalItemMapper throws on
      // those.
      if (((StorageVolume) next).getMediaStoreVolumeName() != null) {
        collection2.add(next);
      }
    }

    // Null names were removed in the pass above, so the comparator never meets null. Strings sort
    // in natural order, so with names "external_primary" and "0a1b-2c3d", "0a1b-2c3d" comes first.
    // The result is a new list and the input list is left as it was.
    return CollectionsKt.sortedWith(collection2, Comparator.comparing(StorageVolume::getMediaStoreVolumeName));
  }

  public Object input;

  public MountedVolumeFilter(int arity, Continuation continuation) {
    super(arity, continuation);
  }
}
