/*
 * Wraps the ItemView(Context) constructor as a one-argument function, exposed through a single
 * shared instance.
 */
package app.activitytab.ui;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/** Constructor reference that creates an {@link ItemView} for a context. */
public final class ViewHolderCreator extends FunctionReferenceImpl implements Function1 {
    public static final ViewHolderCreator VIEW_HOLDER_CREATOR = new ViewHolderCreator(ItemView.class);

    public ViewHolderCreator(Class owner) {
        // The name and signature passed up only describe the constructor for reflection and
        // equality; invoke does the actual construction.
        super(1, owner, "<init>", "<init>(Landroid/content/Context;)V", 0);
    }

    @Override
    public final Object invoke(Object arg) {
        // A non-Context argument fails the cast, and a null one fails the check, before any
        // ItemView is built.
        Context context = (Context) arg;
        Intrinsics.checkNotNullParameter(context, "p0");
        return new ItemView(context);
    }
}
