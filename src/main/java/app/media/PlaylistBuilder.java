/*
 * Suspend function that turns a list of PlaylistEntity rows into a LibrarySuccess of a read-only
 * list. invoke builds a fresh instance through create, which stores the input in items, and then
 * runs invokeSuspend with Unit. The result always starts with MediaStoreDataSource.FAVORITES,
 * followed by each entry converted by PlaylistItems.toPlaylistItem.
 */
package app.media;

import java.util.List;

import result.LibrarySuccess;
import app.db.PlaylistEntity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda that builds an immutable list: FAVORITES first, then one playlist item per
 * PlaylistEntity in input order.
 */
public final class PlaylistBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((PlaylistBuilder) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        PlaylistBuilder fn = new PlaylistBuilder(2, completion);
        fn.items = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        Iterable entries = (List) items;
        // A list builder collects the items, and build seals them into a read-only list once all
        // of them are added.
        List builder = CollectionsKt.createListBuilder();

        // FAVORITES is added before the loop, so it stays first. An empty input gives a
        // one-element list that holds only FAVORITES.
        builder.add(MediaStoreDataSource.FAVORITES);

        for (Object item : entries) {
            // Every item must be a PlaylistEntity, or this cast throws.
            PlaylistEntity entry = (PlaylistEntity) item;
            Object playlist = PlaylistItems.toPlaylistItem(entry);
            builder.add(playlist);
        }
        // build is called once, after the loop; the builder is not used after this point.
        List list = CollectionsKt.build(builder);
        return new LibrarySuccess(list);
    }

    public PlaylistBuilder(int arity, Continuation completion) {
        super(arity, completion);
    }
}
