package app.media.source;

import app.model.SelectorItem;
import app.model.SelectorState;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.util.Iterator;
import java.util.List;

import app.media.AlbumsRepository;

public final class LocalDeviceCollector extends O3.i_2 implements W3.q_2 {

  public List volumes;

  public boolean removable;

  public final MediaLibrary owner;

  public LocalDeviceCollector(MediaLibrary owner, M3.d_2 continuation) {
    super(3, continuation);
    this.owner = owner;
  }

  /**
   * flag is the split-local-devices setting and volumeList the mounted volumes. A fresh collector
   * is built per call.
   */
  @Override
  public final Object k(Object flag, Object volumeList, Object completion) {
    Boolean split = (Boolean) flag;
    List storageVolumes = (List) volumeList;
    M3.d_2 continuation = (M3.d_2) completion;
    LocalDeviceCollector collector = new LocalDeviceCollector(owner, continuation);
    collector.removable = split.booleanValue();
    collector.volumes = storageVolumes;
    return collector.s(I3.x_2.a);
  }

  @Override
  public final Object s(Object result) {
    try {
      I3.a_2.e(result);
      boolean removable = this.removable;

      Iterable volumes = this.volumes;

      K3.c_2 collection = P4.k.l();

      // The built-in device always comes first with id 0. It is enabled only when split is false,
      // while volumes are enabled only when it is true, so the two are never enabled together.
      SelectorItem localDeviceItem = new SelectorItem(
          SelectorState.LOCAL,
          0,
          Build.MODEL,
          !removable);

      AlbumsRepository localDeviceRepository = owner.localDataSource;
      collection.add(
          new I3.g_2(localDeviceItem, localDeviceRepository));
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
        X3.i_2.d(description, "getDescription(...)");
        SelectorItem volumeDeviceItem = new SelectorItem(
            SelectorState.LOCAL,
            volumeHash,
            description,
            removable);

        AlbumsRepository volumeRepository = new AlbumsRepository(
            owner.contentResolver,
            volumeName,
            owner.database);

        collection.add(
            new I3.g_2(volumeDeviceItem, volumeRepository));
      }

      return P4.k.b(collection);
    } catch (Throwable thrown) {
      // Rethrows unchanged. The checked Exception from the null-name check leaves s without being
      // wrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
