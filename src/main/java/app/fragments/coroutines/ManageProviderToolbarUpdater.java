/*
 * Applies a loading flag collected from a flow to the provider-management screen. The toolbar
 * title, the primary button's description, the secondary button's visibility and the form's
 * enabled state all switch together. invoke unboxes the Boolean, builds a copy carrying it through
 * create, and runs invokeSuspend at once, so each emission updates all four in one pass.
 */
package app.fragments.coroutines;

import android.view.View;

import com.bluen1nja1.twelve.fragments.ManageProviderFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ManageProviderToolbarUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ManageProviderFragment fragment;
    /**
     * Set only on copies made by create; an instance built directly keeps false.
     */
    public boolean isLoading;
    public ManageProviderToolbarUpdater(ManageProviderFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }
    @Override
    public final Object invoke(Object isLoading, Object continuation) {
        boolean value = ((Boolean)isLoading).booleanValue();
        ManageProviderToolbarUpdater updater = (ManageProviderToolbarUpdater)create(Boolean.valueOf(value), (Continuation)continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Continuation create(Object isLoading, Continuation continuation) {
        ManageProviderToolbarUpdater updater = new ManageProviderToolbarUpdater(fragment, continuation);
        updater.isLoading = ((Boolean)isLoading).booleanValue();
        return updater;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows only for a failure result; invoke passes Unit, which goes through.
        ResultKt.throwOnFailure(result);

        boolean isLoading = this.isLoading;
        // Each view is read through the fragment's property delegates with its own index into
        // delegatedProperties: 7 for the toolbar, 1 for the primary button and 2 for the secondary
        // one.
        ManageProviderFragment fragment = this.fragment;
        ((MaterialToolbar)(fragment.toolbar.getValue(fragment, ManageProviderFragment.delegatedProperties[7])))
                .setTitle(isLoading ? 2131951856 : 2131951650);
        // setContentDescription takes a CharSequence, so the resource is resolved with getString
        // first. The secondary button is shown only while loading and is gone otherwise.
        int description = isLoading ? 2131952013 : 2131951651;
        ((MaterialButton)(fragment.primaryButton.getValue(fragment, ManageProviderFragment.delegatedProperties[1])))
                .setContentDescription(fragment.getString(description));
        ((MaterialButton)(fragment.secondaryButton.getValue(fragment, ManageProviderFragment.delegatedProperties[2])))
                .setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The form view is enabled exactly when not loading, so it is turned back on as soon as
        // false arrives.
        fragment.getFormView().setEnabled(!isLoading);
        return Unit.INSTANCE;
    }
}
