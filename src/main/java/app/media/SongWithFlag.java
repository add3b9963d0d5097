/*
 * Suspend function that copies a fixed AudioTrack and sets its last constructor flag to the
 * boolean it receives. invoke unboxes the Boolean and passes it to create, which builds a new
 * instance holding the same track and the flag. invokeSuspend then builds a new AudioTrack with
 * every other field taken from the original, so the original object is left as it was.
 */
package app.media;

import android.net.Uri;

import app.model.Artwork;
import app.model.AudioTrack;
import app.model.TrackType;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SongWithFlag extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioTrack track;
    public boolean flag;

    /**
     * The track is final and shared by every instance that create makes from this one.
     */
    public SongWithFlag(AudioTrack track, Continuation completion) {
        super(2, completion);
        this.track = track;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The value must be a Boolean: any other type fails the cast, and a null fails when it is
        // unboxed.
        boolean flagValue = ((Boolean) value).booleanValue();
        return ((SongWithFlag) create(Boolean.valueOf(flagValue), (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SongWithFlag fn = new SongWithFlag(this.track, completion);
        fn.flag = ((Boolean) value).booleanValue();
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The fields are read into locals first and then passed to the constructor in the same
        // order as in the original track.
        boolean value = this.flag;
        AudioTrack t = this.track;
        Uri uri = t.uri;
        Artwork artwork = t.artwork;
        Uri contentUri = t.contentUri;
        String mimeType = t.mimeType;
        String title = t.title;
        TrackType type = t.type;
        Long duration = t.duration;
        Uri artistUri = t.artistUri;
        String artist = t.artist;
        Uri albumUri = t.albumUri;
        String album = t.album;
        Integer discNumber = t.discNumber;
        Integer trackNumber = t.trackNumber;
        Uri genreUri = t.genreUri;
        String genre = t.genre;
        Integer year = t.year;

        // uri and type are required to be non-null, and these checks throw before the copy is
        // built if either one is missing.
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(type, "type");

        // Only the last argument differs from the source track; it carries the flag received
        // through invoke.
        return new AudioTrack(uri, artwork, contentUri, mimeType, title, type, duration,
                artistUri, artist, albumUri, album, discNumber, trackNumber, genreUri, genre, year, value);
    }
}
