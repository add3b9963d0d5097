/*
 * Supplies the lazy child lookups for ActivityTabView. Index 0 returns the recycler view and any
 * other index returns the title text view.
 */
package app.activitytab.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lazily looks up the recycler view (0) or the title view (1) of an {@link ActivityTabView}. */
public final class RecyclerViewChildLookup extends Lambda implements Function0 {
    public final int index;
    public final ActivityTabView view;

    public RecyclerViewChildLookup(ActivityTabView view, int index) {
        super(0);
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Any index other than 0 returns the title view, not only 1; the cast fails if the found
        // child has another type.
        switch (this.index) {
            case 0:
                return (RecyclerView) this.view.findViewById(2131362397);
            default:
                return (TextView) this.view.findViewById(2131362540);
        }
    }
}
