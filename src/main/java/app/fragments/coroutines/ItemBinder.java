package app.fragments.coroutines;

import android.os.BaseBundle;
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
 * its own target and item type: 0 is ManageProviderFragment with ListEntry, 1 is SettingsViewModel
 * with PlaylistRow, 2 is ProviderSelectorDialogFragment with SelectorItem, and 3 is ActivityTabView
 * with SearchItem. bind and initialize cast on that basis, so a mismatched item throws
 * ClassCastException.
 */
public final class ItemBinder extends BindingAdapter {
    public final int kind;
    public final Object target;
    public ItemBinder(ManageProviderFragment fragment, ItemComparator comparator, ManageProviderBinder binder) {
        super(comparator, binder);
        kind = 0;
        target = fragment;
    }
    public ItemBinder(SettingsViewModel viewModel, ItemComparator comparator) {
        super(comparator, ItemClickListener.INSTANCE);
        kind = 1;
        target = viewModel;
    }
    public ItemBinder(ProviderSelectorDialogFragment fragment, ItemComparator comparator) {
        super(comparator, SelectorClickListener.INSTANCE);
        kind = 2;
        target = fragment;
    }
    public ItemBinder(ActivityTabView activityTab) {
        super(ActivityTabView.SHARED_COMPARATOR, ViewHolderCreator.VIEW_HOLDER_CREATOR);
        kind = 3;
        target = activityTab;
    }
    /**
     * The view must exist in the holder's layout. A missing one fails the not-null check instead
     * of reaching the cast.
     */
    public static MaterialCheckBox getCheckBox(ItemHolder holder) {
        View view = holder.view.findViewById(2131361950);
        Intrinsics.checkNotNull(view);
        return (MaterialCheckBox)view;
    }
    public static TextInputLayout getTextInputLayout(ItemHolder holder) {
        View view = holder.view.findViewById(2131362495);
        Intrinsics.checkNotNull(view);
        return (TextInputLayout)view;
    }
    /**
     * Items are cast without a type check. Every kind other than 0, 1 and 2 takes the SearchItem
     * branch.
     */
    @Override
    public final void bind(ItemHolder holder, Object value) {
        switch (kind) {
        case 0:
            ListEntry entry = (ListEntry)value;
            Intrinsics.checkNotNullParameter(entry, "item");
            ManageProviderFragment r = (ManageProviderFragment)target;
            getCheckBox(holder).setOnCheckedChangeListener(new CheckedChangeListener(r, entry));
            TextView editText = getTextInputLayout(holder).getEditText();
            if (editText != null) {
                // A reused holder's field drops the watcher of the entry it showed before.
                editText.removeTextChangedListener((TextWatcher)editText.getTag());
                TextChangeListener watcher = new TextChangeListener(r, entry);
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);
            }
            // Both editors are hidden on every bind because holders are reused, and only the one
            // matching the entry's type is shown again below. An entry typed neither boolean nor
            // String leaves the row with both hidden.
            getCheckBox(holder).setVisibility(8);
            getTextInputLayout(holder).setVisibility(8);
            KClass type = Reflection.getOrCreateKotlinClass(boolean.class);
            KClass entryType = entry.type;
            boolean equals = entryType.equals(type);
            String key = entry.key;
            BaseBundle bundle = r.providerArguments;
            int titleRes = entry.titleRes;
            if (equals) {
                // A default that is null or not a Boolean counts as false when the bundle holds no
                // value for the key.
                Object defaultValue = entry.defaultValue;
                Boolean bl = null;
                if (defaultValue instanceof Boolean) {
                    bl = (Boolean)defaultValue;
                }
                boolean bl2 = bundle.getBoolean(key, bl != null ? bl.booleanValue() : false);
                getCheckBox(holder).setText(titleRes);
                getCheckBox(holder).setChecked(bl2);
                getCheckBox(holder).setVisibility(0);
            } else if (entryType.equals(Reflection.getOrCreateKotlinClass(String.class))) {
                // This is null when the key is absent, and the edit text then shows as empty.
                String str = bundle.getString(key);
                getTextInputLayout(holder).setHint(titleRes);
                Object editText2 = getTextInputLayout(holder).getEditText();
                if (editText2 != null) {
                    ((TextView)editText2).setText(str);
                }
                boolean secret = entry.secret;
                // 1: password toggle icon, 2: clear text icon
                getTextInputLayout(holder).setEndIconMode(secret ? 1 : 2);
                Object editText3 = getTextInputLayout(holder).getEditText();
                if (editText3 != null) {
                    // 0x81: text password input, 0x1: plain text input
                    ((TextView)editText3).setInputType(secret ? 0x81 : 0x1);
                }
                getTextInputLayout(holder).setVisibility(0);
            }
            return;
        case 1:
            PlaylistRow item = (PlaylistRow)value;
            Intrinsics.checkNotNullParameter(item, "item");
            SettingsViewModel viewModel = (SettingsViewModel)target;
            // This is a reference comparison, so only the exact instance held by the view model
            // gets the open-library row, not an equal copy.
            boolean isOpenLibrary = item == viewModel.openLibraryItem;
            View view = holder.view;
            // The open-library row clears the long-click listener because a reused view may still
            // carry one from a track row.
            if (isOpenLibrary) {
                ((ListItem)view).setOnClickListener(new ClickAction(viewModel, 1));
                ((ListItem)view).setOnLongClickListener(null);
                ((ListItem)view).setLeadingIconImage(2131231000);
                ((ListItem)view).setHeadlineText(2131951718);
            } else if (isOpenLibrary == false) {
                ((ListItem)view).setOnClickListener(new ItemClickAction(viewModel, 11, item));
                ((ListItem)view).setOnLongClickListener(new ItemLongClickAction(viewModel, 11, item));
                PlaylistKind kind2 = item.kind;
                // Only ordinals 0 and 1 are mapped, here and in the title fallback below. Any
                // further PlaylistKind constant throws NoWhenBranchMatchedException until both
                // mappings are extended.
                int ordinal = kind2.ordinal();
                int icon;
                if (ordinal == 0) {
                    icon = 2131231001;
                } else {
                    if (ordinal != 1) {
                        throw new NoWhenBranchMatchedException();
                    }
                    icon = 2131230971;
                }
                ((ListItem)view).setLeadingIconImage(icon);
                String title = item.name;
                // A null name falls back to a per-kind string from the view model.
                if (title == null) {
                    int ordinal2 = kind2.ordinal();
                    int textId;
                    if (ordinal2 == 0) {
                        textId = 2131951978;
                    } else {
                        if (ordinal2 != 1) {
                            throw new NoWhenBranchMatchedException();
                        }
                        textId = 2131951808;
                    }
                    title = viewModel.getString(textId);
                }
                ((ListItem)view).setHeadlineText(title);
            }
            return;
        case 2:
            SelectorItem selector = (SelectorItem)value;
            Intrinsics.checkNotNullParameter(selector, "item");
            ProviderSelectorDialogFragment f = (ProviderSelectorDialogFragment)target;
            ListItem listItem = (ListItem)holder.view;
            // The row click uses action 0 and the trailing view's click uses action 1.
            listItem.setOnClickListener(new SelectorAction(f, selector, 0));
            View trailing = listItem.getTrailingView();
            ProviderType state = selector.state;
            // A row without a trailing view still binds, skipping only the visibility change and
            // the click listener.
            if (trailing != null) {
                trailing.setVisibility(state.showTrailing ? 0 : 8);
            }
            trailing = listItem.getTrailingView();
            if (trailing != null) {
                trailing.setOnClickListener(new SelectorAction(f, selector, 1));
            }
            listItem.setLeadingIconImage(state.iconRes);
            listItem.setHeadlineText(selector.name);
            listItem.setSupportingText(state.description);
            return;
        default:
            SearchItem item2 = (SearchItem)value;
            Intrinsics.checkNotNullParameter(item2, "item");
            ((ItemView)holder.view).setItem(item2);
            return;
        }
    }
    /**
     * This runs once per holder, not per bind. Kind 2 sets the trailing view layout here so bind
     * can find it, and kind 3 attaches click listeners built from the holder. Kinds 0 and 1 keep
     * the base behavior.
     */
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
            ActivityTabView r = (ActivityTabView)target;
            view.setOnClickListener(new ItemClickAction(holder, 14, r));
            view.setOnLongClickListener(new ItemLongClickAction(holder, 12, r));
            break;
        default:
            super.initialize(holder);
        }
    }
}
