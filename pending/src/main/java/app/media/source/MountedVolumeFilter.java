package app.media.source;

import android.os.storage.StorageVolume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MountedVolumeFilter extends O3.i_2 implements W3.p_2 {
  @Override
  public final Object l(Object value, Object completion) {
    List volumes = (List) value;
    M3.d_2 continuation = (M3.d_2) completion;
    MountedVolumeFilter filter = new MountedVolumeFilter(2, continuation);
    filter.input = volumes;
    return filter.s(I3.x_2.a);
  }

  @Override
  public final M3.d_2 q(M3.d_2 continuation, Object value) {
    MountedVolumeFilter filter = new MountedVolumeFilter(2, continuation);
    filter.input = value;
    return filter;
  }

  @Override
  public final Object s(Object result) {
    I3.a_2.e(result);
    Iterable volumes = (List) input;
    Collection collection = new ArrayList();
    for (Object next : volumes) {
      Object item = next;
      // First keeps volumes whose state is listed in MediaLibrary.MOUNTED_STATES.
      if (J3.h_2.n0(MediaLibrary.MOUNTED_STATES, ((StorageVolume) item).getState())) {
        collection.add(next);
      }
    }

    Collection collection2 = new ArrayList();
    for (Object next : collection) {
      Object item = next;
      // Then drops volumes with no MediaStore volume name, since LocalDeviceCollector throws on
      // those.
      if (((StorageVolume) item).getMediaStoreVolumeName() != null) {
        collection2.add(next);
      }
    }

    return J3.i_2.K0(collection2, new E.i_2(1));
  }

  public Object input;

  public MountedVolumeFilter(int arity, M3.d_2 continuation) {
    super(arity, continuation);
  }
}
