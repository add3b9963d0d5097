/*
 * Binds list rows for four screens through one adapter type. bind switches on kind, casts value
 * and target to the pair that kind expects, then sets the row's listeners, icon and text;
 * initialize does holder-level setup for kinds 2 and 3 and defers to BindingAdapter for the rest.
 * For provider settings, bind hides both input controls and shows again only the one that matches
 * the entry's type, reading the current value from the fragment's argument bundle. The two static
 * helpers look up the checkbox and text field by fixed resource ids on every call instead of
 * caching them.
 */
package app.fragments.coroutines;

import android.os.BaseBundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.activitytab.ui.ActivityTabView;
import app.activitytab.ui.ItemView;
import app.activitytab.ui.ViewHolderCreator;

import com.bluen1nja1.twelve.fragments.ManageProviderFragment;
import com.bluen1nja1.twelve.fragments.ProviderSelectorDialogFragment;
import com.bluen1nja1.twelve.ui.views.ListItem;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;

import model.ListEntry;
import app.model.PlaylistKind;
import app.model.SearchItem;
import app.model.SelectorItem;
import app.model.ProviderType;
import app.model.PlaylistRow;
import app.adapter.BindingAdapter;
import app.adapter.ItemHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.NoWhenBranchMatchedException;

/**
 * One adapter whose behavior is picked by kind, which only the constructor sets. Each kind expects
 * its own target and item type: 0 is ManageProviderFragment with ListEntry, 1 is PlaylistsFragment
 * with PlaylistRow, 2 is ProviderSelectorDialogFragment with SelectorItem, and 3 is ActivityTabView
 * with SearchItem. bind and initialize cast on that basis, so a mismatched item throws
 * ClassCastException.
 */
public final class ItemBinder extends BindingAdapter {
    /**
     * Chosen by the constructor alone. In bind, any value other than 0, 1 or 2 falls to the
     * SearchItem branch; in initialize, anything other than 2 or 3 gets the base setup.
     */
    public final int kind;
    /**
     * Held as Object and cast back in each branch according to kind.
     */
    public final Object target;
    /**
     * This is the only kind whose row factory comes from the caller, as binder; kinds 1 and 2 use
     * shared singletons.
     */
    public ItemBinder(ManageProviderFragment fragment, ItemComparator comparator, ManageProviderBinder binder) {
        super(comparator, binder);
        kind = 0;
        target = fragment;
    }
    public ItemBinder(PlaylistsFragment fragment, ItemComparator comparator) {
        super(comparator, PlaylistRowFactory.INSTANCE);
        kind = 1;
        target = fragment;
    }
    public ItemBinder(ProviderSelectorDialogFragment fragment, ItemComparator comparator) {
        super(comparator, SelectorRowFactory.INSTANCE);
        kind = 2;
        target = fragment;
    }
    /**
     * Takes neither comparator nor factory from the caller; both come from ActivityTabView's
     * shared instances.
     */
    public ItemBinder(ActivityTabView activityTab) {
        super(ActivityTabView.SHARED_COMPARATOR, ViewHolderCreator.VIEW_HOLDER_CREATOR);
        kind = 3;
        target = activityTab;
    }
    /**
     * Looks the view up again on each call. checkNotNull throws if the holder's view has no such
     * child, and the cast throws if the child is another type.
     */
    public static MaterialCheckBox getCheckBox(ItemHolder holder) {
        View view = holder.view.findViewById(2131361950);
        Intrinsics.checkNotNull(view);
        return (MaterialCheckBox)view;
    }
    /**
     * Same lookup rules as getCheckBox, for the text-input container.
     */
    public static TextInputLayout getTextInputLayout(ItemHolder holder) {
        View view = holder.view.findViewById(2131362495);
        Intrinsics.checkNotNull(view);
        return (TextInputLayout)view;
    }
    @Override
    public final void bind(ItemHolder holder, Object value) {
        switch (kind) {
        case 0:
            ListEntry entry = (ListEntry)value;
            Intrinsics.checkNotNullParameter(entry, "item");
            // The casts here and in the other branches trust the kind set by the constructor.
            ManageProviderFragment manageFragment = (ManageProviderFragment)target;
            // A new listener is built on every bind, so the checkbox always reports changes for
            // the entry the holder shows now.
            getCheckBox(holder).setOnCheckedChangeListener(new CheckedChangeListener(manageFragment, entry));
            TextView editText = getTextInputLayout(holder).getEditText();
            // A layout without an edit text skips the watcher swap entirely, and the value-setting
            // steps below are skipped the same way.
            if (editText != null) {
                // A reused holder's field drops the watcher of the entry it showed before.
                editText.removeTextChangedListener((TextWatcher)editText.getTag());
                TextChangeListener watcher = new TextChangeListener(manageFragment, entry);
                // The tag keeps the watcher so the next bind of this holder can find and remove
                // it; on the first bind the tag holds whatever the view started with.
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);
            }
            // Both controls are hidden first and only the matching one is shown again. An entry
            // typed as neither boolean nor String leaves the row with both hidden.
            getCheckBox(holder).setVisibility(View.GONE);
            getTextInputLayout(holder).setVisibility(View.GONE);
            KClass type = Reflection.getOrCreateKotlinClass(boolean.class);
            KClass entryType = entry.type;
            boolean equals = entryType.equals(type);
            String key = entry.key;
            BaseBundle bundle = manageFragment.providerArguments;
            int titleRes = entry.titleRes;
            // equals is true only when the entry's KClass matches the one obtained for boolean.
            if (equals) {
                Object defaultValue = entry.defaultValue;
                Boolean defaultChecked = null;
                // A default that is not a Boolean, null included, makes the fallback false.
                if (defaultValue instanceof Boolean) {
                    defaultChecked = (Boolean)defaultValue;
                }
                // Example: a default of true with no key stored shows the box checked; a stored
                // false overrides that default.
                boolean checked = bundle.getBoolean(key, defaultChecked != null ? defaultChecked.booleanValue() : false);
                getCheckBox(holder).setText(titleRes);
                getCheckBox(holder).setChecked(checked);
                getCheckBox(holder).setVisibility(View.VISIBLE);
            } else if (entryType.equals(Reflection.getOrCreateKotlinClass(String.class))) {
                // BaseBundle.getString returns null when the key is missing, so the field shows
                // empty text.
                String text = bundle.getString(key);
                getTextInputLayout(holder).setHint(titleRes);
                TextView editText2 = getTextInputLayout(holder).getEditText();
                if (editText2 != null) {
                    editText2.setText(text);
                }
                boolean secret = entry.secret;
                // 1: password toggle icon, 2: clear text icon
                getTextInputLayout(holder).setEndIconMode(secret ? 1 : 2);
                TextView editText3 = getTextInputLayout(holder).getEditText();
                if (editText3 != null) {
                    // Input type is set on every bind, so a reused holder that last showed a
                    // secret entry does not keep masking plain text.
                    editText3.setInputType(secret
                            ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            : InputType.TYPE_CLASS_TEXT);
                }
                getTextInputLayout(holder).setVisibility(View.VISIBLE);
            }
            return;
        case 1:
            PlaylistRow item = (PlaylistRow)value;
            Intrinsics.checkNotNullParameter(item, "item");
            PlaylistsFragment fragment = (PlaylistsFragment)target;
            // This is a reference comparison, so only the exact instance held by the fragment
            // gets the new-playlist row, not an equal copy.
            boolean isNewPlaylist = item == fragment.newPlaylistItem;
            ListItem view = (ListItem)holder.view;
            // The new-playlist row clears the long-click listener because a reused view may still
            // carry one from a track row.
            if (isNewPlaylist) {
                view.setOnClickListener(new ClickAction(fragment, 1));
                view.setOnLongClickListener(null);
                view.setLeadingIconImage(2131231000);
                view.setHeadlineText(2131951718);
            } else if (isNewPlaylist == false) {
                // Click and long-click listeners are built with the same code and both capture
                // this row's item.
                view.setOnClickListener(new ItemClickAction(fragment, 11, item));
                view.setOnLongClickListener(new ItemLongClickAction(fragment, 11, item));
                PlaylistKind playlistKind = item.kind;
                // Only ordinals 0 and 1 are mapped, here and in the title fallback below. Any
                // further PlaylistKind constant throws NoWhenBranchMatchedException until both
                // mappings are extended.
                int ordinal = playlistKind.ordinal();
                int icon;
                if (ordinal == 0) {
                    icon = 2131231001;
                } else {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    icon = 2131230971;
                }
                view.setLeadingIconImage(icon);
                String title = item.name;
                // A null name falls back to a per-kind string from the fragment.
                if (title == null) {
                    int ordinal2 = playlistKind.ordinal();
                    int textId;
                    if (ordinal2 == 0) {
                        textId = 2131951978;
                    } else {
                        if (ordinal2 != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        textId = 2131951808;
                    }
                    // The fallback title is resolved at bind time through the fragment's
                    // getString.
                    title = fragment.getString(textId);
                }
                view.setHeadlineText(title);
            }
            return;
        case 2:
            SelectorItem selector = (SelectorItem)value;
            Intrinsics.checkNotNullParameter(selector, "item");
            ProviderSelectorDialogFragment selectorFragment = (ProviderSelectorDialogFragment)target;
            ListItem listItem = (ListItem)holder.view;
            // Row and trailing view get the same SelectorAction type, told apart by the last
            // argument, 0 for the row and 1 for the trailing view.
            listItem.setOnClickListener(new SelectorAction(selectorFragment, selector, 0));
            View trailing = listItem.getTrailingView();
            ProviderType providerType = selector.type;
            // For this kind initialize installs the trailing view; the null checks skip both
            // trailing steps when the view has none.
            if (trailing != null) {
                trailing.setVisibility(providerType.showTrailing ? View.VISIBLE : View.GONE);
            }
            trailing = listItem.getTrailingView();
            if (trailing != null) {
                trailing.setOnClickListener(new SelectorAction(selectorFragment, selector, 1));
            }
            // Icon and supporting text come from the provider type, the headline from the item's
            // own name.
            listItem.setLeadingIconImage(providerType.iconRes);
            listItem.setHeadlineText(selector.name);
            listItem.setSupportingText(providerType.description);
            return;
        // Kind 3 lands here, as would any other kind value; the item view renders the whole
        // SearchItem itself.
        default:
            SearchItem searchItem = (SearchItem)value;
            Intrinsics.checkNotNullParameter(searchItem, "item");
            ((ItemView)holder.view).setItem(searchItem);
            return;
        }
    }
    @Override
    public void initialize(ItemHolder holder) {
        switch (kind) {
        case 2:
            Intrinsics.checkNotNullParameter(holder, "<this>");
            ((ListItem)holder.view).setTrailingView(2131558597);
            break;
        case 3:
            Intrinsics.checkNotNullParameter(holder, "<this>");
            ItemView view = (ItemView)holder.view;
            ActivityTabView activityTab = (ActivityTabView)target;
            view.setOnClickListener(new ItemClickAction(holder, 14, activityTab));
            view.setOnLongClickListener(new ItemLongClickAction(holder, 12, activityTab));
            break;
        // Kinds 0 and 1 keep the base setup.
        default:
            super.initialize(holder);
        }
    }
}
