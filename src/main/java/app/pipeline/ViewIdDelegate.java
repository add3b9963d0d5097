package app.pipeline;

import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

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
    public View getValue(Object thisRef, KProperty property) {
        Fragment fragment = (Fragment) thisRef;
        Intrinsics.checkNotNullParameter(fragment, "thisRef");
        Intrinsics.checkNotNullParameter(property, "<anonymous parameter 1>");
        // The lookup runs on every access.
        return fragment.requireView().findViewById(id);
    }
}
