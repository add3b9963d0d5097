/*
 * Suspend function that looks up a fixed list of Uris in a received list of songs. invoke builds a
 * fresh instance through create, which keeps the same uris and stores the incoming songs.
 * invokeSuspend returns a plain list with one entry per requested Uri: the first song whose uri
 * matches, or null. The result is in request order, and duplicate Uris get repeated entries.
 */
package app.media;

import android.net.Uri;

import app.model.AudioTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class SongsByUriFinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List uris;
    public Object songs;

    public SongsByUriFinder(List uris, Continuation completion) {
        super(2, completion);
        this.uris = uris;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((SongsByUriFinder) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SongsByUriFinder fn = new SongsByUriFinder(this.uris, completion);
        fn.songs = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List songList = (List) songs;
        Iterable uriItems = this.uris;
        // The result list is sized to the number of requested uris, with a default of 10 when that
        // count cannot be known.
        Collection matches = new ArrayList(CollectionsKt.collectionSizeOrDefault(uriItems, 10));

        // One entry per requested uri, null where no song matches
        for (Object item : uriItems) {
            Uri it = (Uri) item;
            // Each requested uri starts a new scan of the whole song list, so the work grows with
            // the number of uris times the number of songs.
            Iterator songIterator = songList.iterator();

            AudioTrack match = null;
            while (true) {
                Object candidate;
                if (songIterator.hasNext()) {
                    candidate = songIterator.next();
                    // areEqual handles null on either side without throwing, so a null uri matches
                    // a song whose uri is also null.
                    if (Intrinsics.areEqual(((AudioTrack) candidate).uri, it)) {
                        match = (AudioTrack) candidate;
                        break;
                    }
                } else {
                    break;
                }
            }

            // match is still null here when the scan ends without a hit, which keeps the result
            // the same length as uris.
            matches.add(match);
        }

        // The list is returned as it is, not wrapped in a LibrarySuccess like the lists the other
        // functions return.
        return matches;
    }
}
