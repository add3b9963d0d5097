/*
 * Supplies one child of an ItemView, chosen by index, for a lazy holder. Indexes 0, 2 and 3 give
 * text views, and index 1 gives an image view. Every other index gives a second image view.
 */
package app.activitytab.ui;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lazily looks up one of the text or image child views of an {@link ItemView}. */
public final class ItemViewChildLookup extends Lambda implements Function0 {
    public final int index;
    public final ItemView view;

    public ItemViewChildLookup(ItemView view, int index) {
        super(0);
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // The search runs against the view's current hierarchy, so this must be invoked only after
        // the ItemView's children exist; any index outside 0 to 3 falls to the default image view.
        switch (this.index) {
            case 0:
                return (TextView) this.view.findViewById(2131362163);
            case 1:
                return (ImageView) this.view.findViewById(2131362352);
            case 2:
                return (TextView) this.view.findViewById(2131362496);
            case 3:
                return (TextView) this.view.findViewById(2131362500);
            default:
                return (ImageView) this.view.findViewById(2131362535);
        }
    }
}
