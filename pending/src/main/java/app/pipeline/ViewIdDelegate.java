package app.pipeline;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Property delegate that looks up a view by id in the fragment's root view.
 */
public final class ViewIdDelegate {

    public final int id;

    public ViewIdDelegate(int id) {
        this.id = id;
    }

    /**
     * A null thisRef passes the cast and fails the check below; any other type fails the cast.
     */
    public View provideView(Object thisRef, d4.d_2 property) {
        h0.z_2 fragment = (h0.z_2) thisRef;
        Intrinsics.checkNotNullParameter(fragment, "thisRef");
        Intrinsics.checkNotNullParameter(property, "<anonymous parameter 1>");
        // The lookup runs on every access.
        return fragment.S().findViewById(id);
    }
}
