/*
 * A Function1 with two behaviors chosen by mode. Mode 0 takes a Context and inflates a fixed
 * layout with the fragment's inflater. Any other mode takes a pair of a list entry and a provider
 * type and returns one formatted string built from both of their names.
 */
package app.fragments.coroutines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bluen1nja1.twelve.fragments.ManageProviderFragment;

import model.ListEntry;
import app.model.ProviderType;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ManageProviderBinder extends Lambda implements Function1 {
    /**
     * 0 picks the inflate branch and any other value the string branch; the argument must match
     * the mode, or the cast in that branch throws.
     */
    public final int mode;
    public final ManageProviderFragment fragment;
    public ManageProviderBinder(ManageProviderFragment fragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = fragment;
    }
    @Override
    public final Object invoke(Object item) {
        switch (mode) {
        case 0:
            Context context = (Context)item;
            Intrinsics.checkNotNullParameter(context, "it");
            LayoutInflater inflater = fragment.mLayoutInflater;
            // The inflater is created once and stored on the fragment, so later calls reuse it.
            if (inflater == null) {
                inflater = fragment.onGetLayoutInflater(null);
                fragment.mLayoutInflater = inflater;
            }
            // With a null root the view comes back unattached, and the layout's root layout
            // parameters are not applied.
            View view = inflater.inflate(2131558435, null);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            return view;
        default:
            Pair<ListEntry, ProviderType> pair = (Pair<ListEntry, ProviderType>)item;
            Intrinsics.checkNotNullParameter(pair, "it");
            ListEntry entry = pair.getFirst();
            ProviderType info = pair.getSecond();
            // The format receives the entry's title first and the provider's name second, both
            // resolved to text before formatting.
            String string = fragment.getString(2131951659, new Object[] {
                fragment.getString(entry.titleRes),
                fragment.getString(info.nameRes)
            });
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
    }
}
