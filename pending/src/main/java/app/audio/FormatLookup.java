package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import media.FormatCatalog;

/**
 * Used by SettingsViewModel to turn AudioSettings.outputFormat into formatState.
 */
public final class FormatLookup extends O3.i_2 implements Function2 {
    public Object input;

    public FormatLookup(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FormatLookup) q((Continuation) obj2, (Integer) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        FormatLookup lookup = new FormatLookup(2, continuation);
        lookup.input = obj;
        return lookup;
    }

    @Override
    public final Object s(Object obj) {
        Integer num = (Integer) this.input;
        // A null id returns null without calling FormatCatalog.
        if (num == null) {
            return null;
        }
        int formatId = num.intValue();
        return FormatCatalog.fromId(formatId);
    }
}
