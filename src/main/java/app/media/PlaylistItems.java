package app.media;

import app.db.PlaylistEntity;
import app.model.ProviderKind;
import app.model.TrackItem;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Builds the media item that stands for a stored playlist.
 */
public final class PlaylistItems {
    public static final TrackItem toPlaylistItem(PlaylistEntity entity) {
        // PLAYLISTS_URI with the entity id appended, so id 42 gives a Uri ending in "/42".
        final Uri uri = ContentUris.withAppendedId(MediaStoreDataSource.PLAYLISTS_URI, entity.id);
        // The second slot is null and the entity name becomes the title.
        return new TrackItem(uri, null, entity.name, ProviderKind.PLAYLIST);
    }
}
