/*
 * Packs many small zero-argument callbacks into one class: each instance holds a branch index and
 * two untyped objects, and invoke() casts those objects to the types its branch needs, then runs
 * that branch. Branches 0, 1, 2 and 26 detach a listener, callback or observer from its source and
 * return Unit. Branch 25 clears a controller's visualizer field and releases the visualizer, and
 * branch 3 pushes the current storage volume list into a producer scope. Branches 4–23 and 27
 * resolve ViewModel creation extras, preferring a lazily obtained owner over the receiving
 * fragment, and branch 24 reads one provider token through Room. Any other index ends in an
 * EnumSerializer descriptor lookup, and notifyChanged() re-runs invoke(), so what it does depends
 * on the index fixed at construction.
 */
package app.pipeline;

import app.fragments.coroutines.AlbumsFragment;
import app.fragments.coroutines.ArtistsFragment;
import app.fragments.coroutines.HomeFragment;
import app.fragments.coroutines.GenresFragment;
import app.fragments.coroutines.PlaylistsFragment;

import android.content.SharedPreferences;
import androidx.media3.common.Player;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.serialization.internal.EnumSerializer;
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
 * Arity-0 Kotlin lambda that also serves as a StorageHost; all three fields are final and set once
 * in the constructor, so an instance runs the same branch on every call.
 */
public final class LambdaDispatcher extends Lambda implements Function0, StorageHost {
    /**
     * Selects the branch in invoke(); 0 to 27 have their own cases, and every other value,
     * negative ones included, reaches the default branch.
     */
    public final int switchIndex;
    /**
     * Object the branch acts on; its expected type differs per index (a Player for 0, a
     * MediaLibrary for 24, an EnumSerializer for the default), and a mismatched type fails with
     * ClassCastException at the cast.
     */
    public final Object receiver;
    /**
     * Second object for the branch: the listener to remove, the Lazy owner for the ViewModel
     * cases, the provider row for 24 or the Visualizer for 25; the default branch never reads it.
     */
    public final Object argument;
    /**
     * Takes the receiver before the index; nothing is checked here, so a wrong pairing of index
     * and objects only shows up when invoke() casts them.
     */
    public LambdaDispatcher(Object receiver, int switchIndex, Object argument) {
        // Arity 0 matches Function0, since invoke() takes no parameters.
        super(0);
        this.switchIndex = switchIndex;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Returns Unit for the detach and release branches, a Boolean from offer for 3, CreationExtras
     * for the ViewModel branches, a String or null for 24 and a descriptor for the default.
     */
    @Override
    public final Object invoke() {
        // Each case ends in a return, so no case falls through into the next one.
        switch (this.switchIndex) {
            case 0:
                // The listener stays on whichever player it was added to unless that same Player
                // is passed here as receiver.
                Player player = (Player) receiver;
                // argument is passed through unchanged, so a null argument reaches removeListener as
                // null.
                player.removeListener((PlayerEventsListener) argument);
                return Unit.INSTANCE;

            case 1:
                SharedPreferences preferences = (SharedPreferences) receiver;
                PreferenceChangeListener listener = (PreferenceChangeListener) argument;
                // Unregistering needs the same listener object that was registered on these
                // preferences; a new but equivalent listener would leave the old one attached.
                preferences.unregisterOnSharedPreferenceChangeListener(listener);
                return Unit.INSTANCE;

            case 2:
                StorageManager storageManager = (StorageManager) receiver;
                StorageListener callback = (StorageListener) argument;
                // The callback must be the object that was registered on this manager; this
                // StorageManager method exists only from API level 30.
                storageManager.unregisterStorageVolumeCallback(callback);
                return Unit.INSTANCE;

            case 3:
                // Here the roles are swapped relative to case 2: argument is the StorageManager
                // and receiver is the producer scope.
                StorageManager manager = (StorageManager) argument;
                // The list reflects the volumes visible to the caller at this moment; an empty
                // list is still offered rather than skipped.
                List<StorageVolume> volumes = manager.getStorageVolumes();
                // The receiver is cast only after the volume query, so a wrong receiver type
                // throws after getStorageVolumes() has already run.
                ProducerScope scope = (ProducerScope) receiver;
                // The whole current volume list is sent on every call, so the flow reflects the
                // volumes present at invoke time. Whether the channel took it is returned.
                return scope.offer(volumes);

            case 4: {
                // Use the owner's default factory when it offers one, else the fragment's own.
                Lazy lazy = (Lazy) argument;
                // getValue() initializes the Lazy on first use, so the owner may be created here;
                // its value must be a ViewModelStoreOwner or the cast throws.
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                // A null owner fails the instanceof test, so it ends in the fallback rather than
                // in a NullPointerException.
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                // For example, an owner with a default factory whose extras are non-null returns
                // them here, and the fragment below is never touched or cast.
                if (store != null) return store;

                // This fallback is taken when the owner is not a HasDefaultViewModelProviderFactory
                // or when its getDefaultViewModelCreationExtras() returns null. Cases 5–23 and 27
                // repeat this logic and differ only in the type receiver is cast to.
                return ((HomeFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 5: owner-first lookup as in case 4; the receiver is cast to
            // AddOrRemoveFromPlaylistsFragment only when the owner gives no extras, so a wrong
            // receiver type stays hidden while it does.
            case 5: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((AddOrRemoveFromPlaylistsFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 6: the fallback receiver must be an AlbumFragment.
            case 6: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((AlbumFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 7: the fallback receiver must be an AlbumsFragment.
            case 7: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((AlbumsFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 8: the fallback receiver must be an ArtistFragment.
            case 8: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((ArtistFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 9: the fallback receiver must be an ArtistsFragment.
            case 9: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((ArtistsFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 10: the fallback receiver must be a CreatePlaylistDialogFragment.
            case 10: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((CreatePlaylistDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 11: the fallback receiver must be a GenreFragment.
            case 11: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((GenreFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 12: the fallback receiver must be a GenresFragment.
            case 12: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((GenresFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 13: the fallback receiver must be a LyricsFragment.
            case 13: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((LyricsFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 14: the fallback receiver must be a ManageProviderFragment.
            case 14: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((ManageProviderFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 15: the fallback receiver must be a MediaItemBottomSheetDialogFragment.
            case 15: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((MediaItemBottomSheetDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 16: the fallback receiver must be a NowPlayingFragment.
            case 16: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((NowPlayingFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 17: the fallback receiver must be a NowPlayingStatsDialogFragment.
            case 17: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((NowPlayingStatsDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 18: the fallback receiver must be a PlaybackControlBottomSheetDialogFragment.
            case 18: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((PlaybackControlBottomSheetDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 19: the fallback receiver must be a PlaylistFragment.
            case 19: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((PlaylistFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 20: the fallback receiver must be a PlaylistsFragment.
            case 20: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((PlaylistsFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 21: the fallback receiver must be a
            // ProviderInformationBottomSheetDialogFragment.
            case 21: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((ProviderInformationBottomSheetDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 22: the fallback receiver must be a ProviderSelectorDialogFragment.
            case 22: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((ProviderSelectorDialogFragment) receiver).getDefaultViewModelCreationExtras();
            }

            // Index 23: the fallback receiver must be a QueueFragment.
            case 23: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((QueueFragment) receiver).getDefaultViewModelCreationExtras();
            }

            case 24: {
                // Looks up the JellyfinProvider row with the given id and returns its token, or null.
                app.dao.ProviderDao dbDao = ((app.media.source.MediaLibrary) receiver).database.providerDao();
                // Only the provider's id is used as the key; no other field of the argument is
                // read.
                app.entity.JellyfinProvider provider = (app.entity.JellyfinProvider) argument;
                app.dao.ProviderDao_Impl daoImpl = (app.dao.ProviderDao_Impl) dbDao;
                // The second argument is the placeholder count, 1 for the single ?; acquired
                // queries come from a shared pool, which is why release() runs in the finally
                // block below.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT token FROM JellyfinProvider WHERE jellyfin_provider_id = ?", 1);
                // Index 1 is the first ? placeholder, since SQLite bindings count from 1.
                query.bindLong(1, provider.id);
                TwelveDatabase database = ((app.media.source.MediaLibrary) receiver).database;
                // Room checks here that this blocking query is not running inside a suspending
                // transaction, and throws instead of running it when the check fails.
                database.assertNotSuspendingTransaction();
                // Passing false asks DBUtil not to copy the cursor into memory, so the row is read
                // straight from the database cursor.
                Cursor cursor = DBUtil.query(database, query, false);
                // The cursor is closed and the query's release() is called even if reading the row
                // throws.
                try {
                    // No row for the id makes moveToFirst() false and the result null; a row with
                    // a NULL token also gives null, and only a non-null first column gives a
                    // String.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                    query.release();
                }
            }

            case 25: {
                // The receiver is cast and its field cleared before the Visualizer is touched, so
                // the controller no longer refers to the instance about to be released.
                app.audio.VisualizerController controller = (app.audio.VisualizerController) receiver;
                controller.visualizer = null;
                Visualizer viz = (Visualizer) argument;
                // Capture is switched off before release(); after release() this Visualizer must
                // not be used again.
                viz.setEnabled(false);
                viz.release();
                return Unit.INSTANCE;
            }

            case 26: {
                // LiveData requires removeObserver to be called on the main thread, so this branch
                // must run there.
                androidx.lifecycle.LiveData targetLive = (androidx.lifecycle.LiveData) receiver;
                androidx.lifecycle.Observer obs = (androidx.lifecycle.Observer) argument;
                // removeObserver is called with the same observer object passed as argument, so that
                // object must be the instance the caller originally supplied.
                targetLive.removeObserver(obs);
                return Unit.INSTANCE;
            }

            // Index 27: owner-first lookup as in case 4, with a SearchFragment as the fallback
            // receiver; it sits after 24–26 rather than beside the other fragment cases.
            case 27: {
                Lazy lazy = (Lazy) argument;
                androidx.lifecycle.ViewModelStoreOwner raw = (androidx.lifecycle.ViewModelStoreOwner) lazy.getValue();
                androidx.lifecycle.HasDefaultViewModelProviderFactory injected = raw instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory ? (androidx.lifecycle.HasDefaultViewModelProviderFactory) raw : null;
                androidx.lifecycle.viewmodel.CreationExtras store = injected != null ? injected.getDefaultViewModelCreationExtras() : null;
                if (store != null) return store;

                return ((com.bluen1nja1.twelve.fragments.SearchFragment) receiver).getDefaultViewModelCreationExtras();
            }

            default: {
                // Builds the enum descriptor from the constant names unless one is already set.
                // The serializer keeps its constants and any overriding descriptor to itself; its
                // own descriptor is the one this branch builds: argument, the serial name, with
                // one element per constant, in declaration order.
                EnumSerializer serializer = (EnumSerializer) receiver;
                // Only the receiver is used here; a wrong receiver type fails at the cast on the
                // line above with ClassCastException.
                return serializer.getDescriptor();
            }
        }
    }

    /** As the host of a StorageListener (case 3): sends the volumes again. */
    @Override
    public void notifyChanged() {
        // The return value of invoke() is dropped, so for index 3 the result of offer is lost, and
        // an instance built with any other index runs that index's branch instead.
        invoke();
    }
}
