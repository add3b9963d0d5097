package app.media;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Build;

import app.model.Album;
import app.model.Artist;
import app.model.Artwork;
import app.model.ArtworkType;
import app.model.AudioTrack;
import app.model.ColumnIndexCache;
import app.model.NamedItem;
import app.model.TrackType;
import app.util.UriUtils;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps one cursor row, read through a ColumnIndexCache, to a model object chosen by kind: 0 album,
 * 1 artist, 2 track, anything else genre.
 */
public final class RowMapper extends Lambda implements Function1 {
    public final int kind;
    public final MediaStoreDataSource provider;

    public RowMapper(MediaStoreDataSource provider, int kind) {
        super(1);
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object row) {
        ColumnIndexCache columnIndexCache1;
        switch (this.kind) {
            case 0:
                columnIndexCache1 = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache1, "columnIndexCache");
                long id = columnIndexCache1.getLong("_id");
                String album = columnIndexCache1.getString("album");
                long artistId = columnIndexCache1.getLong("artist_id");
                String artist = columnIndexCache1.getString("artist");
                int year = columnIndexCache1.getInt("maxyear");
                // Each uri is the matching provider base uri with the row id appended, so id 42
                // gives the base uri followed by /42.
                Uri albumUri = ContentUris.withAppendedId(provider.albumUri, id);
                Intrinsics.checkNotNullExpressionValue(albumUri, "withAppendedId(...)");
                Uri artistUri = ContentUris.withAppendedId(provider.artistUri, artistId);
                Intrinsics.checkNotNullExpressionValue(artistUri, "withAppendedId(...)");
                // Album art is addressed by the album id, not the artist id.
                Uri albumArtUri = ContentUris.withAppendedId(provider.albumArtUri, id);
                Intrinsics.checkNotNullExpressionValue(albumArtUri, "withAppendedId(...)");
                Artwork artwork = new Artwork(albumArtUri, null, ArtworkType.FRONT_COVER);
                // The literal "<unknown>" becomes null, so callers see a missing name as absent
                // rather than as that text.
                String albumName = album.equals("<unknown>") ? null : album;
                String artistName = artist.equals("<unknown>") ? null : artist;
                // A year of 0 means no year and becomes null.
                Integer releaseYear = year != 0 ? year : null;
                return new Album(albumUri, artwork, albumName, artistUri, artistName, releaseYear);
            case 1:
                columnIndexCache1 = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache1, "columnIndexCache");
                long id2 = columnIndexCache1.getLong("_id");
                String artistName2 = columnIndexCache1.getString("artist");
                Uri artistUri2 = ContentUris.withAppendedId(provider.artistUri, id2);
                Intrinsics.checkNotNullExpressionValue(artistUri2, "withAppendedId(...)");
                // The same "<unknown>" rule applies to artist rows.
                String name = artistName2.equals("<unknown>") ? null : artistName2;
                return new Artist(artistUri2, null, name);
            case 2:
                columnIndexCache1 = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache1, "columnIndexCache");
                long id3 = columnIndexCache1.getLong("_id");
                String mimeType = columnIndexCache1.getString("mime_type");
                String title = columnIndexCache1.getString("title");
                boolean isMusic = columnIndexCache1.getBoolean("is_music");
                boolean isPodcast = columnIndexCache1.getBoolean("is_podcast");
                boolean isAudiobook = columnIndexCache1.getBoolean("is_audiobook");
                long duration = columnIndexCache1.getLong("duration");
                long artistId2 = columnIndexCache1.getLong("artist_id");
                String artistName0 = columnIndexCache1.getString("artist");
                long albumId = columnIndexCache1.getLong("album_id");
                String album2 = columnIndexCache1.getString("album");
                int trackNumber = columnIndexCache1.getInt("track");
                long genreId = columnIndexCache1.getLong("genre_id");
                // Genre uses the nullable getter and may be null in the resulting track.
                String genre = columnIndexCache1.getStringOrNull("genre");
                int year2 = columnIndexCache1.getInt("year");
                // is_recording is read only on Android S and later. On older releases it counts as
                // false and the column is never touched.
                boolean isRecording = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && columnIndexCache1.getBoolean("is_recording");
                Uri trackUri = ContentUris.withAppendedId(provider.trackUri, id3);
                Intrinsics.checkNotNullExpressionValue(trackUri, "withAppendedId(...)");
                Uri artistUri0 = ContentUris.withAppendedId(provider.artistUri, artistId2);
                Intrinsics.checkNotNullExpressionValue(artistUri0, "withAppendedId(...)");
                Uri albumUri0 = ContentUris.withAppendedId(provider.albumUri, albumId);
                Intrinsics.checkNotNullExpressionValue(albumUri0, "withAppendedId(...)");
                Uri genreUri = ContentUris.withAppendedId(provider.genreUri, genreId);
                Intrinsics.checkNotNullExpressionValue(genreUri, "withAppendedId(...)");
                // Flags are checked in the order music, podcast, audiobook, recording. A row with
                // none of them set still counts as music.
                TrackType trackType = isMusic ? TrackType.MUSIC
                        : (isPodcast ? TrackType.PODCAST : (isAudiobook ? TrackType.AUDIOBOOK
                        : (isRecording ? TrackType.RECORDING : TrackType.MUSIC)));
                Object trackOrNull = trackNumber;
                // A track value of 0 means no track number, which gives null for both disc and
                // track.
                if (trackNumber == 0) {
                    trackOrNull = null;
                }
                Pair discAndTrack;
                // For example, 2005 gives disc 2, track 5. A value of exactly 1000 stays track
                // 1000 with no disc.
                if (trackOrNull != null) {
                    // Values above 1000 carry the disc number in the thousands
                    discAndTrack = trackNumber > 1000
                            ? new Pair(trackNumber / 1000, trackNumber % 1000)
                            : new Pair(null, trackNumber);
                } else {
                    discAndTrack = new Pair(null, null);
                }

                Integer discNumber = (Integer) discAndTrack.getFirst();
                Integer trackOnDisc = (Integer) discAndTrack.getSecond();
                // appendPath may return null, and then the track has no artwork.
                Uri artUri = UriUtils.appendPath(trackUri, "albumart");
                Artwork artwork2 = artUri == null ? null : new Artwork(artUri, null, ArtworkType.FRONT_COVER);
                String artistName1 = artistName0.equals("<unknown>") ? null : artistName0;
                String albumName2 = album2.equals("<unknown>") ? null : album2;
                Integer releaseYear2 = year2 != 0 ? year2 : null;
                // trackUri is passed both as the uri and as the content uri. The trailing flag
                // always starts false here.
                return new AudioTrack(trackUri, artwork2, trackUri, mimeType, title, trackType, duration,
                        artistUri0, artistName1, albumUri0, albumName2,
                        discNumber, trackOnDisc, genreUri, genre, releaseYear2, false);
            default:
                columnIndexCache1 = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache1, "columnIndexCache");
                long genreIdRow = columnIndexCache1.getLong("_id");
                // The genre name may be null and is passed through unchanged.
                String genreName = columnIndexCache1.getStringOrNull("name");
                Uri genreUri2 = ContentUris.withAppendedId(provider.genreUri, genreIdRow);
                Intrinsics.checkNotNullExpressionValue(genreUri2, "withAppendedId(...)");
                return new NamedItem(genreUri2, null, genreName);
        }
    }
}
