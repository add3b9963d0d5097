/*
 * Builds the local provider list from the split setting and the mounted volumes. It makes one pair
 * of selector item and data source for the whole device, then one per volume with its own
 * MediaStoreDataSource. MediaLibrary combines it with the setting and volume flows, so the list is
 * rebuilt whenever either emits.
 */
package app.media.source;

import app.model.SelectorItem;
import app.model.ProviderType;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.util.Iterator;
import java.util.List;

import app.media.MediaStoreDataSource;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class LocalItemMapper extends SuspendLambda implements Function3<Object, Object, Object, Object> {

  public List volumes;

  public boolean split;

  /**
   * Supplies the context, content resolver, database and device-wide data source that the built
   * pairs use.
   */
  public final MediaLibrary owner;

  public LocalItemMapper(MediaLibrary owner, Continuation continuation) {
    super(3, continuation);
    this.owner = owner;
  }

  /**
   * flag is the split-local-devices setting and volumeList the mounted volumes. A fresh mapper
   * is built per call.
   */
  @Override
  public final Object invoke(Object flag, Object volumeList, Object completion) {
    Boolean split = (Boolean) flag;
    List storageVolumes = (List) volumeList;
    Continuation continuation = (Continuation) completion;
    LocalItemMapper mapper = new LocalItemMapper(owner, continuation);
    mapper.split = split.booleanValue();
    mapper.volumes = storageVolumes;
    return mapper.invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    try {
      ResultKt.throwOnFailure(result);
      boolean split = this.split;

      Iterable volumes = this.volumes;

      // CollectionsKt.build freezes this builder at the end, so the returned list is read-only.
      List collection = CollectionsKt.createListBuilder();

      // The built-in device always comes first with id 0. It is enabled only when split is false,
      // while volumes are enabled only when it is true, so the two are never enabled together.
      SelectorItem localDeviceItem = new SelectorItem(
          ProviderType.LOCAL,
          0,
          Build.MODEL,
          !split);

      // The device entry always reuses the library's one device-wide source, so it is the same
      // object on every rebuild, while each volume's source is new each time.
      MediaStoreDataSource localDataSource = owner.localDataSource;
      collection.add(
          new Pair(localDeviceItem, localDataSource));
      // Volumes keep storageManager's order; e.g. with split true and two volumes the list is the
      // disabled device, id 0, then both volumes enabled.
      Iterator iterator = volumes.iterator();
      while (iterator.hasNext()) {
        StorageVolume volume = (StorageVolume) iterator.next();
        String volumeName = volume.getMediaStoreVolumeName();
        // MountedVolumeFilter already drops volumes without a name. This check rejects any that
        // reach here by another path.
        if (volumeName == null) {
          throw new Exception("MediaStore volume name cannot be null");
        }
        // The id is the name's hash, so two volume names with equal hashes would get the same id.
        int volumeHash = volumeName.hashCode();
        Context context = owner.context;
        String description = volume.getDescription(context);
        // A null description throws here, so no SelectorItem gets a null name.
        Intrinsics.checkNotNullExpressionValue(description, "getDescription(...)");
        SelectorItem volumeDeviceItem = new SelectorItem(
            ProviderType.LOCAL,
            volumeHash,
            description,
            split);

        // Bound to this one volume's name, sharing the library's resolver and database.
        MediaStoreDataSource volumeDataSource = new MediaStoreDataSource(
            owner.contentResolver,
            volumeName,
            owner.database);

        collection.add(
            new Pair(volumeDeviceItem, volumeDataSource));
      }

      return CollectionsKt.build(collection);
    } catch (Throwable thrown) {
      // Rethrows unchanged. The checked Exception from the null-name check leaves invokeSuspend
      // without being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked, so the throwable leaves as it is; the RuntimeException return
    // type only lets callers write throw.
    throw (T) thrown;
  }
}
