/*
 * Forwards every storage volume state change to the StorageHost by calling notifyChanged, without
 * passing on which volume changed.
 */
package app.pipeline;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import kotlin.jvm.internal.Intrinsics;

public final class StorageListener extends StorageManager.StorageVolumeCallback {

    public final StorageHost host;

    public StorageListener(StorageHost host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(StorageVolume volume) {
        // A null volume throws here, before the host is notified.
        Intrinsics.checkNotNullParameter(volume, "volume");
        host.notifyChanged();
    }
}
