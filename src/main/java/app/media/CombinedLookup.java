package app.media;

import android.net.Uri;

import result.Failure;
import result.LibrarySuccess;
import app.model.LookupRows;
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
 * Four-argument suspend lambda that combines the album, artist and genre row lists into one lookup
 * result.
 */
public final class CombinedLookup extends SuspendLambda implements Function4<Object, Object, Object, Object, Object> {
    public final long id;
    public final Uri uri;
    public List albumRows;
    public List artistRows;
    public List genreRows;

    public CombinedLookup(long id, Uri uri, Continuation completion) {
        super(4, completion);
        this.id = id;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object completion) {
        List albums = (List) first;
        List artists = (List) second;
        List genres = (List) third;
        Continuation cont = (Continuation) completion;
        // Each call builds a fresh instance, so separate invocations never share the row fields.
        CombinedLookup fn = new CombinedLookup(this.id, this.uri, cont);
        fn.albumRows = albums;
        fn.artistRows = artists;
        fn.genreRows = genres;
        return fn.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        List albums = albumRows;
        List artists = artistRows;
        List genres = genreRows;

        NamedItem it = (NamedItem) CollectionsKt.firstOrNull(albums);
        // With no album row and an id of 0, it builds a bare item for the given uri instead of
        // failing.
        if (it == null && id == 0L) {
            Uri uri = this.uri;
            Intrinsics.checkNotNullParameter(uri, "uri");
            it = new NamedItem(uri, null, null);
        }

        // The second list in LookupRows is always empty here. The artist and genre rows pass
        // through unchanged.
        return it != null
                ? new LibrarySuccess(new Pair(it, new LookupRows(artists, CollectionsKt.emptyList(), genres)))
                : new Failure(ResultStatus.NOT_FOUND, null);
    }
}
