/*
 * Maps one MediaStore cursor row, read through a ColumnIndexCache, to a model object. The kind
 * fixed at construction selects the result: 0 gives an Album, 1 an Artist, 2 an AudioTrack, and
 * any other value a genre NamedItem. Uris are built by appending the row's ids to the base Uris
 * held by the MediaStoreDataSource. The "<unknown>" placeholder names and zero years become null.
 */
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
        ColumnIndexCache columnIndexCache;
        // kind is fixed when the mapper is created, so every row passed to one instance is mapped
        // the same way.
        switch (this.kind) {
            case 0:
                columnIndexCache = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache, "columnIndexCache");
                long id = columnIndexCache.getLong("_id");
                String album = columnIndexCache.getString("album");
                long artistId = columnIndexCache.getLong("artist_id");
                String artist = columnIndexCache.getString("artist");
                int year = columnIndexCache.getInt("maxyear");
                // Album, artist and album-art Uris all append an id to a base Uri on the provider.
                // For example, album id 7 gives the album base Uri followed by /7.
                Uri albumUri = ContentUris.withAppendedId(provider.albumUri, id);
                Intrinsics.checkNotNullExpressionValue(albumUri, "withAppendedId(...)");
                Uri artistUri = ContentUris.withAppendedId(provider.artistUri, artistId);
                Intrinsics.checkNotNullExpressionValue(artistUri, "withAppendedId(...)");
                Uri albumArtUri = ContentUris.withAppendedId(provider.albumArtUri, id);
                Intrinsics.checkNotNullExpressionValue(albumArtUri, "withAppendedId(...)");
                Artwork artwork = new Artwork(albumArtUri, null, ArtworkType.FRONT_COVER);
                // MediaStore reports a missing album or artist name as "<unknown>". That value
                // becomes null here, so it is never shown as a real name.
                String albumName = album.equals("<unknown>") ? null : album;
                String artistName = artist.equals("<unknown>") ? null : artist;
                // A maxyear of 0 means no year, so it is stored as null.
                Integer releaseYear = year != 0 ? year : null;
                return new Album(albumUri, artwork, albumName, artistUri, artistName, releaseYear);
            case 1:
                columnIndexCache = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache, "columnIndexCache");
                long artistRowId = columnIndexCache.getLong("_id");
                String artistRowName = columnIndexCache.getString("artist");
                Uri artistRowUri = ContentUris.withAppendedId(provider.artistUri, artistRowId);
                Intrinsics.checkNotNullExpressionValue(artistRowUri, "withAppendedId(...)");
                String name = artistRowName.equals("<unknown>") ? null : artistRowName;
                // Artist rows carry no artwork, so null is passed in that slot.
                return new Artist(artistRowUri, null, name);
            case 2:
                columnIndexCache = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache, "columnIndexCache");
                long audioId = columnIndexCache.getLong("_id");
                String mimeType = columnIndexCache.getString("mime_type");
                String title = columnIndexCache.getString("title");
                boolean isMusic = columnIndexCache.getBoolean("is_music");
                boolean isPodcast = columnIndexCache.getBoolean("is_podcast");
                boolean isAudiobook = columnIndexCache.getBoolean("is_audiobook");
                long duration = columnIndexCache.getLong("duration");
                long audioArtistId = columnIndexCache.getLong("artist_id");
                String audioArtist = columnIndexCache.getString("artist");
                long albumId = columnIndexCache.getLong("album_id");
                String audioAlbum = columnIndexCache.getString("album");
                int trackNumber = columnIndexCache.getInt("track");
                long genreId = columnIndexCache.getLong("genre_id");
                // genre is read with getStringOrNull, so a missing genre stays null instead of
                // failing. The genre Uri is still built from genre_id.
                String genre = columnIndexCache.getStringOrNull("genre");
                int audioYear = columnIndexCache.getInt("year");
                // The is_recording column is only read on Android S and later. On older versions
                // the value is false without touching the cursor.
                boolean isRecording = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && columnIndexCache.getBoolean("is_recording");
                Uri trackUri = ContentUris.withAppendedId(provider.trackUri, audioId);
                Intrinsics.checkNotNullExpressionValue(trackUri, "withAppendedId(...)");
                Uri audioArtistUri = ContentUris.withAppendedId(provider.artistUri, audioArtistId);
                Intrinsics.checkNotNullExpressionValue(audioArtistUri, "withAppendedId(...)");
                Uri audioAlbumUri = ContentUris.withAppendedId(provider.albumUri, albumId);
                Intrinsics.checkNotNullExpressionValue(audioAlbumUri, "withAppendedId(...)");
                Uri genreUri = ContentUris.withAppendedId(provider.genreUri, genreId);
                Intrinsics.checkNotNullExpressionValue(genreUri, "withAppendedId(...)");
                // The flags are checked in a fixed order: music, then podcast, then audiobook,
                // then recording. A row with none of them set still gets MUSIC.
                TrackType trackType = isMusic ? TrackType.MUSIC
                        : (isPodcast ? TrackType.PODCAST : (isAudiobook ? TrackType.AUDIOBOOK
                        : (isRecording ? TrackType.RECORDING : TrackType.MUSIC)));
                // A stored track value of 0 means the track number is unknown, so both the disc
                // and the track become null.
                Object trackOrNull = trackNumber;
                if (trackNumber == 0) {
                    trackOrNull = null;
                }
                Pair discAndTrack;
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
                // The artwork Uri is the track Uri with "albumart" appended. If appendPath returns
                // null, the track has no artwork.
                Uri artUri = UriUtils.appendPath(trackUri, "albumart");
                Artwork audioArtwork = artUri == null ? null : new Artwork(artUri, null, ArtworkType.FRONT_COVER);
                String audioArtistName = audioArtist.equals("<unknown>") ? null : audioArtist;
                String audioAlbumName = audioAlbum.equals("<unknown>") ? null : audioAlbum;
                Integer audioReleaseYear = audioYear != 0 ? audioYear : null;
                // The track Uri fills both the uri and the content Uri slots. The last argument
                // starts as false; SongWithFlag is what replaces it.
                return new AudioTrack(trackUri, audioArtwork, trackUri, mimeType, title, trackType, duration,
                        audioArtistUri, audioArtistName, audioAlbumUri, audioAlbumName,
                        discNumber, trackOnDisc, genreUri, genre, audioReleaseYear, false);
            default:
                columnIndexCache = (ColumnIndexCache) row;
                Intrinsics.checkNotNullParameter(columnIndexCache, "columnIndexCache");
                long genreIdRow = columnIndexCache.getLong("_id");
                // The genre name may be null; the row is still mapped, with a null name.
                String genreName = columnIndexCache.getStringOrNull("name");
                Uri genreRowUri = ContentUris.withAppendedId(provider.genreUri, genreIdRow);
                Intrinsics.checkNotNullExpressionValue(genreRowUri, "withAppendedId(...)");
                return new NamedItem(genreRowUri, null, genreName);
        }
    }
}
