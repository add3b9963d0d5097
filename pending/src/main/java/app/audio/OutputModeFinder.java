package app.audio;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import media.OutputMode;

public final class OutputModeFinder extends O3.i_2 implements Function2 {
    public Object input;

    public OutputModeFinder(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OutputModeFinder) q((Continuation) obj2, (Integer) obj)).s(Unit.INSTANCE);
    }

    @Override
    public final Continuation q(Continuation continuation, Object obj) {
        OutputModeFinder finder = new OutputModeFinder(2, continuation);
        finder.input = obj;
        return finder;
    }

    /**
     * Finds the OutputMode with a matching id; null input gives null.
     */
    @Override
    public final Object s(Object obj) {
        Integer num = (Integer) this.input;
        if (num == null) {
            return null;
        }
        int modeId = num.intValue();
        Iterator it = OutputMode.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                // obj is reused as the search result and ends null when no entry matches.
                obj = null;
                break;
            }
            obj = it.next();
            if (((OutputMode) obj).id == modeId) {
                break;
            }
        }
        OutputMode outputMode = (OutputMode) obj;
        if (outputMode != null) {
            return outputMode;
        }
        // An unknown id throws a checked Exception naming the id, although s declares none.
        throw OutputModeFinder.<RuntimeException>sneakyThrow(new Exception("Unknown output mode: " + modeId));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
