/*
 * Suspend function that takes a list of audio tracks and reports its first one. It gives a
 * LibrarySuccess holding that track, or a Failure with NOT_FOUND when there is none. invoke builds
 * a fresh instance through create, which stores the list in songs, and then runs invokeSuspend on
 * it, so each call works on its own instance.
 */
package app.media;

import app.model.AudioTrack;
import result.Failure;
import result.LibrarySuccess;
import result.ResultStatus;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FirstSongFinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object songs;

    @Override
    public final Object invoke(Object value, Object completion) {
        List it = (List) value;
        return ((FirstSongFinder) create(it, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FirstSongFinder fn = new FirstSongFinder(2, completion);
        fn.songs = value;
        return fn;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // firstOrNull gives null for an empty list, and a null first element also gives null, so
        // both cases lead to the Failure branch.
        AudioTrack it = (AudioTrack) CollectionsKt.firstOrNull((List) songs);
        return it != null
                ? new LibrarySuccess(it)
                : new Failure(ResultStatus.NOT_FOUND, null);
    }

    public FirstSongFinder(int arity, Continuation completion) {
        super(arity, completion);
    }
}
