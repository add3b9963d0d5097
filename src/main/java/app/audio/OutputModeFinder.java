/*
 * Resolves a nullable integer id to the OutputMode entry with that id. invoke goes through create,
 * which stores the id in input on a new instance, and then runs invokeSuspend. That method returns
 * null for a null id. Otherwise it scans OutputMode.getEntries() in order and returns the first
 * entry whose id matches. An id with no match ends in a thrown exception, not null.
 */
package app.audio;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import media.OutputMode;

public final class OutputModeFinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object input;

    public OutputModeFinder(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OutputModeFinder) create((Integer) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        OutputModeFinder finder = new OutputModeFinder(2, continuation);
        finder.input = obj;
        return finder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Integer num = (Integer) this.input;
        if (num == null) {
            return null;
        }
        int modeId = num.intValue();
        // The loop reuses obj as its cursor. When the entries run out, obj is set to null so the
        // check below can tell a miss from a hit.
        Iterator it = OutputMode.getEntries().iterator();
        while (true) {
            if (!it.hasNext()) {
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
        // An unknown id throws a checked Exception naming the id, although invokeSuspend declares
        // none.
        throw OutputModeFinder.<RuntimeException>sneakyThrow(new Exception("Unknown output mode: " + modeId));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
        // call site picks RuntimeException for T, so no throws clause is needed there. The method
        // never returns normally.
        throw (T) thrown;
    }
}
