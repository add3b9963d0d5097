/*
 * Combines the latest genre rows, album list and audio rows for one genre into a single result for
 * genreFlow's combine. The id and uri are fixed at construction. Each invoke copies them into a
 * new instance, stores the three lists in its fields and runs invokeSuspend at once. invokeSuspend
 * never suspends and returns the result directly.
 */
package app.media;

import android.net.Uri;

import result.Failure;
import result.LibrarySuccess;
import app.model.GenreContent;
import app.model.NamedItem;
import result.ResultStatus;

import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Four-argument suspend lambda that combines the genre, album and audio row lists into one lookup
 * result.
 */
public final class GenreContentCombiner extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    /**
     * The genre id from the uri; 0 matches audios with no genre, through the IFNULL in genreFlow's
     * selection.
     */
    public final long id;
    public final Uri uri;
    public List genreRows;
    public List albumRows;
    public List audioRows;

    public GenreContentCombiner(long id, Uri uri, Continuation completion) {
        super(4, completion);
        this.id = id;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object completion) {
        List genres = (List) first;
        List albums = (List) second;
        List audios = (List) third;
        Continuation cont = (Continuation) completion;
        // Each call builds a fresh instance, so separate invocations never share the row fields.
        GenreContentCombiner fn = new GenreContentCombiner(this.id, this.uri, cont);
        fn.genreRows = genres;
        fn.albumRows = albums;
        fn.audioRows = audios;
        return fn.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the value it resumes with carries an exception; the value itself is not
        // used.
        ResultKt.throwOnFailure(result);
        List genres = genreRows;
        List albums = albumRows;
        List audios = audioRows;

        // Only the first row counts, and an empty list leaves it null.
        NamedItem it = (NamedItem) CollectionsKt.firstOrNull(genres);
        // With no genre row and an id of 0, it builds a bare item for the given uri instead of
        // failing.
        if (it == null && id == 0L) {
            Uri uri = this.uri;
            Intrinsics.checkNotNullParameter(uri, "uri");
            it = new NamedItem(uri, null, null);
        }

        // The second list in GenreContent is always empty here. The album and audio rows pass
        // through unchanged.
        return it != null
                ? new LibrarySuccess(new Pair(it, new GenreContent(albums, CollectionsKt.emptyList(), audios)))
                : new Failure(ResultStatus.NOT_FOUND, null);
    }
}
