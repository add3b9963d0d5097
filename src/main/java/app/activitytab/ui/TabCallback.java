/*
 * Provides four shared single-argument callbacks that ActivityTabView uses as its listener
 * defaults. Each one checks that its SearchItem argument is non-null and then returns Unit or
 * false, with no other effect.
 */
package app.activitytab.ui;

import app.model.SearchItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Default item listeners; the variant selects whether Unit or false is returned. */
public final class TabCallback extends Lambda implements Function1 {
    public static final TabCallback NOOP_UNIT = new TabCallback(1, 0);
    public static final TabCallback NOOP_FALSE = new TabCallback(1, 1);
    public static final TabCallback CLICK_NOOP_UNIT = new TabCallback(1, 2);
    public static final TabCallback LONG_CLICK_NOOP_FALSE = new TabCallback(1, 3);
    public final int variant;

    /**
     * The arity goes to Lambda; all four shared instances use 1.
     */
    public TabCallback(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object arg) {
        // Variants 0 and 2 return Unit, while 1 and every variant from 3 up return false. The
        // pairs 0/2 and 1/3 differ only in the parameter name reported when the argument is null,
        // and a null argument throws before anything is returned.
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter((SearchItem) arg, "<anonymous parameter 0>");
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter((SearchItem) arg, "<anonymous parameter 0>");
                return Boolean.FALSE;
            case 2:
                Intrinsics.checkNotNullParameter((SearchItem) arg, "it");
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((SearchItem) arg, "it");
                return Boolean.FALSE;
        }
    }
}
