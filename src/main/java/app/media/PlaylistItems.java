/*
 * Turns a stored playlist entity into a PLAYLIST row whose uri is PLAYLISTS_URI plus the entity's
 * id, with the entity's name as the title. A null entity fails at its first field access.
 */
package app.media;

import app.db.PlaylistEntity;
import app.model.PlaylistKind;
import app.model.PlaylistRow;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Builds the media item that stands for a stored playlist.
 */
public final class PlaylistItems {
    public static final PlaylistRow toPlaylistItem(PlaylistEntity entity) {
        // PLAYLISTS_URI with the entity id appended, so id 42 gives a Uri ending in "/42".
        final Uri uri = ContentUris.withAppendedId(MediaStoreDataSource.PLAYLISTS_URI, entity.id);
        // The second slot is null and the entity name becomes the title.
        return new PlaylistRow(uri, null, entity.name, PlaylistKind.PLAYLIST);
    }
}
