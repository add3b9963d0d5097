package app.pipeline;

import app.fragments.coroutines.BrowseFragment;
import app.fragments.coroutines.GenreViewModel;
import app.fragments.coroutines.HostFragment;
import app.fragments.coroutines.PlayerViewModel;
import app.fragments.coroutines.SettingsViewModel;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.audiofx.Visualizer;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.bluen1nja1.twelve.database.TwelveDatabase;
import com.bluen1nja1.twelve.database.TwelveDatabase_Impl;
import com.bluen1nja1.twelve.fragments.AddOrRemoveFromPlaylistsFragment;
import com.bluen1nja1.twelve.fragments.AlbumFragment;
import com.bluen1nja1.twelve.fragments.ArtistFragment;
import com.bluen1nja1.twelve.fragments.CreatePlaylistDialogFragment;
import com.bluen1nja1.twelve.fragments.GenreFragment;
import com.bluen1nja1.twelve.fragments.LyricsFragment;
import com.bluen1nja1.twelve.fragments.ManageProviderFragment;
import com.bluen1nja1.twelve.fragments.MediaItemBottomSheetDialogFragment;
import com.bluen1nja1.twelve.fragments.NowPlayingFragment;
import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment;
import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment;
import com.bluen1nja1.twelve.fragments.PlaylistFragment;
import com.bluen1nja1.twelve.fragments.ProviderInformationBottomSheetDialogFragment;
import com.bluen1nja1.twelve.fragments.ProviderSelectorDialogFragment;
import com.bluen1nja1.twelve.fragments.QueueFragment;

import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One zero-argument function whose body is chosen by switchIndex. What receiver and argument hold
 * depends on that index, and each case casts them to its own types. A mismatched pairing therefore
 * fails with ClassCastException only when invoke runs, not when the object is built.
 */
public final class LambdaDispatcher extends Lambda implements Function0 {
    public final int switchIndex;
    public final Object receiver;
    public final Object argument;
    /**
     * The constructor arguments are (receiver, index, argument), in that order. super(0) records
     * an arity of zero to match Function0.
     */
    public LambdaDispatcher(Object p0, int switchIndex, Object p1) {
        super(0);
        this.switchIndex = switchIndex;
        this.receiver = p0;
        this.argument = p1;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0–27, including a negative one, falls through to the default branch
        // rather than failing.
        switch (this.switchIndex) {
            case 0:
                n0.X_2 registrarWatcher = (n0.X_2) receiver;
                // argument is passed through unchanged, so a null argument reaches r as null.
                registrarWatcher.r((AppSession) argument);
                return Unit.INSTANCE;

            case 1:
                SharedPreferences preferences = (SharedPreferences) receiver;
                PreferenceChangeListener listener = (PreferenceChangeListener) argument;
                // Unregistering only has an effect when the same listener instance was registered
                // earlier. Unregistering an unknown listener is a no-op in SharedPreferences.
                preferences.unregisterOnSharedPreferenceChangeListener(listener);
                return Unit.INSTANCE;

            case 2:
                StorageManager storageManager = (StorageManager) receiver;
                VolumeCallback callback = (VolumeCallback) argument;
                // The callback must be the same instance given at registration for the storage
                // manager to drop it.
                storageManager.unregisterStorageVolumeCallback(callback);
                return Unit.INSTANCE;

            case 3:
                // Here the roles are swapped relative to case 2: argument is the StorageManager
                // and receiver is the holder.
                StorageManager manager = (StorageManager) argument;
                List<StorageVolume> volumes = manager.getStorageVolumes();
                j4.s_2 holder = (j4.s_2) (j4.t_2) receiver;
                // The whole current volume list is handed to the mapper on every call, so the
                // result reflects the volumes present at invoke time.
                Object mapped = holder.r.e(volumes);
                // The mapped value is always wrapped in j4.l_2, even when the mapper returns null.
                return new j4.l_2(mapped);

            case 4: {
                // Use the owner's default factory when it offers one, else the fragment's own.
                Lazy lazy = (Lazy) argument;
                // Calling getValue forces the lazy here, so the owner is created on first use of
                // this function if it does not exist yet.
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                // This fallback is taken when the owner is not an i_2 or when its e() returns
                // null. Cases 5–23 and 27 repeat this logic and differ only in the type receiver
                // is cast to.
                androidx.lifecycle.c0_2 extras = ((HostFragment) receiver).e();
                return extras;
            }

            case 5: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((AddOrRemoveFromPlaylistsFragment) receiver).e();
                return extras;
            }

            case 6: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((AlbumFragment) receiver).e();
                return extras;
            }

            case 7: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((BrowseFragment) receiver).e();
                return extras;
            }

            case 8: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((ArtistFragment) receiver).e();
                return extras;
            }

            case 9: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((GenreViewModel) receiver).e();
                return extras;
            }

            case 10: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((CreatePlaylistDialogFragment) receiver).e();
                return extras;
            }

            case 11: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((GenreFragment) receiver).e();
                return extras;
            }

            case 12: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((PlayerViewModel) receiver).e();
                return extras;
            }

            case 13: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((LyricsFragment) receiver).e();
                return extras;
            }

            case 14: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((ManageProviderFragment) receiver).e();
                return extras;
            }

            case 15: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((MediaItemBottomSheetDialogFragment) receiver).e();
                return extras;
            }

            case 16: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((NowPlayingFragment) receiver).e();
                return extras;
            }

            case 17: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((NowPlayingStatsDialogFragment) receiver).e();
                return extras;
            }

            case 18: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((PlaybackControlBottomSheetDialogFragment) receiver).e();
                return extras;
            }

            case 19: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((PlaylistFragment) receiver).e();
                return extras;
            }

            case 20: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((SettingsViewModel) receiver).e();
                return extras;
            }

            case 21: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((ProviderInformationBottomSheetDialogFragment) receiver).e();
                return extras;
            }

            case 22: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((ProviderSelectorDialogFragment) receiver).e();
                return extras;
            }

            case 23: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((QueueFragment) receiver).e();
                return extras;
            }

            case 24: {
                // Looks up the JellyfinProvider row with the given id and returns its token, or null.
                app.dao.ProviderDao dbDao = ((app.media.source.MediaSourceProvider) receiver).database.providerDao();
                app.entities.ProviderKey idHolder = (app.entities.ProviderKey) argument;
                app.dao.ProviderDao_Impl daoImpl = (app.dao.ProviderDao_Impl) dbDao;
                // The 1 gives the number of bind arguments in the statement, which is the single ?
                // placeholder.
                K1.s_2 query = K1.s_2.d("SELECT token FROM JellyfinProvider WHERE jellyfin_provider_id = ?", 1);
                // Bind positions start at 1, matching the first placeholder.
                query.f(1, idHolder.id);
                TwelveDatabase database = (TwelveDatabase_Impl) daoImpl.database;
                // This runs on the database before the query is issued.
                database.b();
                Cursor cursor = android.support.v4.media.session.b_2.G(database, query, false);
                // The cursor is closed and the query's i() is called even if reading the row
                // throws.
                try {
                    // Only the first row is read. An empty result and a NULL token column both
                    // give null, so callers cannot tell the two apart.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.i();
                }
            }

            case 25: {
                app.audio.VisualizerController faController = (app.audio.VisualizerController) receiver;
                // The field is cleared before the calls below, so the controller no longer refers
                // to this Visualizer even if disabling or releasing it throws.
                faController.visualizer = null;
                Visualizer viz = (Visualizer) argument;
                // Capture is disabled before release, so release never acts on a capturing
                // instance.
                viz.setEnabled(false);
                // After release this Visualizer instance must not be used again.
                viz.release();
                return Unit.INSTANCE;
            }

            case 26: {
                androidx.lifecycle.x_2 targetLive = (androidx.lifecycle.x_2) receiver;
                C1.l_2 obs = (C1.l_2) argument;
                // f is called with the same observer object passed as argument, so that object
                // must be the instance the caller originally supplied.
                targetLive.f(obs);
                return Unit.INSTANCE;
            }

            case 27: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.g0_2 raw = (androidx.lifecycle.g0_2) lazy.getValue();
                androidx.lifecycle.i_2 injected = raw instanceof androidx.lifecycle.i_2 ? (androidx.lifecycle.i_2) raw : null;
                androidx.lifecycle.c0_2 store = injected != null ? injected.e() : null;
                if (store != null) return store;

                androidx.lifecycle.c0_2 extras = ((app.ui.ScreenFragment) receiver).e();
                return extras;
            }

            default: {
                // Builds the enum descriptor from the constant names unless one is already set.
                v4.B_2 serializer = (v4.B_2) receiver;
                v4.f0_2 descriptor = serializer.b;
                // When serializer.b is set, it is returned as is and argument is ignored.
                if (descriptor == null) {
                    Enum[] values = serializer.a;
                    // The descriptor is sized to the number of constants. For example, an enum
                    // with three constants gives a descriptor of length 3.
                    int length = values.length;
                    // argument supplies the serial name and must be a String.
                    String serialName = (String) argument;
                    descriptor = new v4.A_2(serialName, length);
                    for (Enum value : values) {
                        // Names are added in declaration order, each with the flag false, so
                        // element index i corresponds to the constant with ordinal i.
                        descriptor.m(value.name(), false);
                    }
                }
                return descriptor;
            }
        }
    }
}
