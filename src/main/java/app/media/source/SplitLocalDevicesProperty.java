/*
 * Exposes the "split_local_devices" preference as a property reference on SharedPreferences.
 */
package app.media.source;

import app.pipeline.PreferenceUtilsKt;

import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class SplitLocalDevicesProperty extends PropertyReference1Impl {
  /**
   * The name and signature strings identify the getSplitLocalDevices accessor that this reference
   * stands for.
   */
  public static final SplitLocalDevicesProperty INSTANCE = new SplitLocalDevicesProperty(PreferenceUtilsKt.class, "splitLocalDevices", "getSplitLocalDevices(Landroid/content/SharedPreferences;)Z", 1);

  @Override
  public final Object get(Object receiver) {
    SharedPreferences preferences = (SharedPreferences) receiver;
    Intrinsics.checkNotNullParameter(preferences, "<this>");
    // Reads false when the key has never been written.
    return preferences.getBoolean("split_local_devices", false);
  }

  public SplitLocalDevicesProperty(Class owner, String name, String signature, int flags) {
    super(owner, name, signature, flags);
  }
}
