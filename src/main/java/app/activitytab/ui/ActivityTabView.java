/*
 * Shows one titled section of search items inside a frame. The constructor inflates the layout
 * into itself and attaches an ItemBinder adapter to the recycler view. The recycler view and title
 * view are looked up lazily, the first time they are needed. setActivityTab copies a section's
 * title and items into those views. The two setters replace the click and long-click callbacks,
 * falling back to do-nothing defaults when given null.
 */
package app.activitytab.ui;

import app.fragments.coroutines.ItemBinder;

import app.fragments.coroutines.ItemComparator;

import com.bluen1nja1.twelve.R;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Lazy;

import kotlin.LazyKt;

import kotlin.Unit;

import app.model.HomeSection;

import app.model.SearchItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityTabView extends FrameLayout {
    public final ItemBinder adapter;
    public final Lazy recyclerViewLazy;
    public Function1<? super SearchItem, Unit> onItemClickListener;
    public Function1<? super SearchItem, Boolean> onItemLongClickListener;
    public final Lazy titleViewLazy;
    public static final ItemComparator SHARED_COMPARATOR = new ItemComparator(5);

    public ActivityTabView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Each lookup calls findViewById only on its first getValue and caches the result, so
        // neither may be read before the inflate below has added the children.
        this.recyclerViewLazy = LazyKt.lazy(new RecyclerViewChildLookup(this, 0));
        this.titleViewLazy = LazyKt.lazy(new RecyclerViewChildLookup(this, 1));
        this.adapter = new ItemBinder(this);
        // Starting with no-op defaults keeps both listener fields non-null before any setter is
        // called.
        this.onItemClickListener = TabCallback.NOOP_UNIT;
        this.onItemLongClickListener = TabCallback.NOOP_FALSE;
        // Inflation has to come before getRecyclerView, or the lazy lookup would cache a null
        // child and setAdapter would throw.
        View.inflate(context, R.layout.activity_tab_view, this);
        getRecyclerView().setAdapter(this.adapter);
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    private final TextView getTitleTextView() {
        return (TextView) this.titleViewLazy.getValue();
    }

    public final void setActivityTab(HomeSection activityTab) {
        Intrinsics.checkNotNullParameter(activityTab, "activityTab");
        getTitleTextView().setText(activityTab.title.getText(getResources()));
        // The adapter receives the same list that is tested for emptiness just below.
        List<SearchItem> items = activityTab.items;
        this.adapter.setItems(items);
        // An empty item list hides the list, and GONE leaves it no space.
        getRecyclerView().setVisibility(!items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing null installs a default that only checks its argument, so this field never holds
     * null.
     */
    public final void setOnItemClickListener(Function1<? super SearchItem, Unit> listener) {
        if (listener == null) {
            listener = TabCallback.CLICK_NOOP_UNIT;
        }
        this.onItemClickListener = listener;
    }

    /**
     * Passing null installs a default that always returns false, so this field never holds null.
     */
    public final void setOnItemLongClickListener(Function1<? super SearchItem, Boolean> listener) {
        if (listener == null) {
            listener = TabCallback.LONG_CLICK_NOOP_FALSE;
        }
        this.onItemLongClickListener = listener;
    }
}
