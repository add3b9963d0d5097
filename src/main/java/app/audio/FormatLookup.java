/*
 * Maps a nullable integer format id to its FormatCatalog entry. invoke calls create, which keeps
 * the id in input on a new instance, and then runs invokeSuspend at once. A null id gives null
 * without consulting the catalog. Any other id goes to FormatCatalog.fromId, and that result is
 * returned as is.
 */
package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import media.FormatCatalog;

/**
 * Used by NowPlayingStatsViewModel to turn AudioSettings.outputFormat into formatState.
 */
public final class FormatLookup extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public FormatLookup(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FormatLookup) create((Integer) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FormatLookup lookup = new FormatLookup(2, continuation);
        lookup.input = obj;
        return lookup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The cast fails if input holds anything other than an Integer or null.
        Integer num = (Integer) this.input;
        if (num == null) {
            return null;
        }
        int formatId = num.intValue();
        return FormatCatalog.fromId(formatId);
    }
}
