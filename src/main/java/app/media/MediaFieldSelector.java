/*
 * Maps one input object to one value, with the behaviour chosen by kind through the shared
 * constants. Kinds 0 and 4 check a URL string: they return null when it parses and a
 * ValidationError when it does not. Kinds 1 to 3 look up "album_id" in a ColumnIndexCache. The
 * other kinds read one field from an Album, Artist, Genre or Playlist.
 */
package app.media;

import app.library.Album;
import app.library.Artist;
import app.library.Genre;
import app.library.Playlist;
import app.model.ColumnIndexCache;
import app.model.ValidationError;
import com.bluen1nja1.twelve.R;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import okhttp3.HttpUrl;

/**
 * Selects a single value from a media object; {@link #kind} picks the value.
 */
public final class MediaFieldSelector extends Lambda implements Function1 {
    /**
     * Every constant passes arity 1. The second number is the kind that invoke switches on.
     */
    public static final MediaFieldSelector PARSE_URL = new MediaFieldSelector(1, 0);
    public static final MediaFieldSelector ALBUM_ID = new MediaFieldSelector(1, 1);
    public static final MediaFieldSelector ALBUM_ID_OF_ITEM = new MediaFieldSelector(1, 2);
    public static final MediaFieldSelector ALBUM_ID_OF_TRACK = new MediaFieldSelector(1, 3);
    public static final MediaFieldSelector PARSE_URL_ALT = new MediaFieldSelector(1, 4);
    public static final MediaFieldSelector ALBUM_TITLE = new MediaFieldSelector(1, 5);
    public static final MediaFieldSelector ALBUM_ARTIST = new MediaFieldSelector(1, 6);
    public static final MediaFieldSelector ALBUM_DATE = new MediaFieldSelector(1, 7);
    public static final MediaFieldSelector ALBUM_YEAR = new MediaFieldSelector(1, 8);
    public static final MediaFieldSelector ARTIST_NAME = new MediaFieldSelector(1, 9);
    public static final MediaFieldSelector GENRE_NAME = new MediaFieldSelector(1, 10);
    public static final MediaFieldSelector PLAYLIST_NAME = new MediaFieldSelector(1, 11);
    public static final MediaFieldSelector PLAYLIST_ID = new MediaFieldSelector(1, 12);
    public static final MediaFieldSelector PLAYLIST_DEFAULT = new MediaFieldSelector(1, 13);

    /**
     * Kinds 0 to 12 each have a case; 13 and any other value fall to the default, which reads the
     * playlist's default sort key. The input must be of the type its case casts to, or
     * ClassCastException is thrown.
     */
    public final int kind;

    public MediaFieldSelector(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object input) {
        switch (this.kind) {
            case 0:
                {
                    // The cast sits outside the try, so a non-String input throws
                    // ClassCastException instead of producing a ValidationError.
                    String url = (String) input;
                    HttpUrl parsed = null;
                    try {
                        HttpUrl.Builder builder = new HttpUrl.Builder();
                        // No base URL is given, so only text that carries its own scheme can
                        // parse; the words "not a url" fail here.
                        builder.parse$okhttp(null, url);
                        parsed = builder.build();
                    } catch (IllegalArgumentException e) {
                        // not a valid URL, reported below
                    }
                    // A null return means the URL is valid; callers see a ValidationError only on
                    // failure, and it pairs the message with its string resource.
                    return parsed == null ? new ValidationError("Invalid URL", R.string.invalid_url) : null;
                }
            case 1:
                // Kinds 1, 2 and 3 do the same lookup under the same column name.
                return ((ColumnIndexCache) input).getValue("album_id");
            case 2:
                return ((ColumnIndexCache) input).getValue("album_id");
            case 3:
                return ((ColumnIndexCache) input).getValue("album_id");
            case 4:
                {
                    String url = (String) input;
                    HttpUrl parsed = null;
                    try {
                        HttpUrl.Builder builder = new HttpUrl.Builder();
                        builder.parse$okhttp(null, url);
                        parsed = builder.build();
                    } catch (IllegalArgumentException e) {
                        // not a valid URL, reported below
                    }
                    // Same check and result as kind 0.
                    return parsed == null ? new ValidationError("Invalid URL", R.string.invalid_url) : null;
                }
            case 5:
                return ((Album) input).title;
            case 6:
                return ((Album) input).artist;
            case 7:
                return ((Album) input).date;
            case 8:
                return ((Album) input).year;
            case 9:
                return ((Artist) input).name;
            case 10:
                return ((Genre) input).name;
            case 11:
                return ((Playlist) input).name;
            case 12:
                return ((Playlist) input).id;
            default:
                // Any kind not matched above lands here.
                return ((Playlist) input).defaultSortKey;
        }
    }
}
