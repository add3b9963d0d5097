/*
 * Serves as a single accessibility delegate for several Material widgets and RecyclerView items:
 * kind picks the widget, and target holds it. Each override switches on kind. Most branches run
 * the base AccessibilityDelegateCompat handling, then adjust the node or event from the target's
 * state, such as whether a bottom sheet dialog can be dismissed, a button's column in a toggle
 * group, a calendar hint or a checkable state. Kind 0 forwards to the item delegate that
 * RecyclerAccessibilityDelegate saved, instead of to the base class. Node info and action handling
 * must agree per kind, as with kind 1, which offers dismiss only when it will also act on it.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * Each kind expects a different target type: 0 RecyclerAccessibilityDelegate, 1 BottomSheetDialog,
 * 2 BottomSheetDragHandleView, 3 MaterialButtonToggleGroup, 4 the date picker MaterialCalendar, 5
 * CheckableImageButton, 6 NavigationMenuItemView. A target of the wrong type throws
 * ClassCastException when the matching branch runs.
 */
public final class WidgetAccessibilityDelegate extends AccessibilityDelegateCompat {
  /**
   * Fixed at construction; every override switches on it, and a value outside 0 to 6 gets the base
   * behaviour in every method.
   */
  public final int kind;
  /**
   * Held as Object so one class serves every kind; each branch casts it again on every call
   * instead of once when stored.
   */
  public final Object target;

  public WidgetAccessibilityDelegate(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Kind 0 does not call super here, because the item delegate it forwards to fills the node;
   * every other kind calls super first.
   */
  @Override
  public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
    switch (this.kind) {
      case 0:
        RecyclerAccessibilityDelegate delegate = ((RecyclerAccessibilityDelegate) target);
        // The RecyclerView's own item delegate fills the node before the position lookup, so the
        // standard item info is already present.
        delegate.itemDelegate.onInitializeAccessibilityNodeInfo(v, info);
        RecyclerView rv = delegate.recyclerView;
        // findContainingViewHolder works up from v, so a view nested inside an item still resolves
        // to that item's holder.
        RecyclerView.ViewHolder child = rv.findContainingViewHolder(v);
        // Position is -1 when the view has no holder in this RecyclerView.
        int childAdapterPosition = child == null ? -1 : child.getAbsoluteAdapterPosition();
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Only a preference list's adapter is consulted; with any other adapter the node stays as
        // the item delegate built it.
        if (adapter instanceof PreferenceGroupAdapter) {
          ((PreferenceGroupAdapter) adapter).getItem(childAdapterPosition);
        }
        break;

      case 1:
        super.onInitializeAccessibilityNodeInfo(v, info);
        BottomSheetDialog dialog = (BottomSheetDialog) target;
        if (dialog.cancelable) {
          // This action id must match the one performAccessibilityAction checks for kind 1. The action is offered only
          // while dialog.cancelable is set.
          info.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
          // Both branches set the flag explicitly, so the node's dismissable state always follows
          // dialog.cancelable at the moment the node is built.
          info.unwrap().setDismissable(true);
        } else {
          info.unwrap().setDismissable(false);
        }
        break;

      // Kind 2 and any unknown kind take the base behaviour unchanged.
      case 2:
      default:
        super.onInitializeAccessibilityNodeInfo(v, info);
        return;

      case 3:
        super.onInitializeAccessibilityNodeInfo(v, info);
        MaterialButtonToggleGroup mtg = (MaterialButtonToggleGroup) target;
        // Stays -1 when v is not a MaterialButton or is not a child of the group.
        int index = -1;
        if (v instanceof MaterialButton) {
          // Position of the button among the buttons the group counts before it
          int buttonIndex = 0;
          // v is matched before it could be counted, so a group whose first counted button is v
          // gives index 0.
          for (int i = 0; i < mtg.getChildCount(); i++) {
            // Example: children [MaterialButton A, TextView, MaterialButton B that is GONE,
            // MaterialButton C] with v = C. A raises buttonIndex to 1, while the TextView and the
            // GONE B leave it there, so C gets index 1.
            if (mtg.getChildAt(i) == v) {
              index = buttonIndex;
              break;
            }

            // Only MaterialButton children that are not GONE advance the index; other children are
            // skipped.
            if (mtg.getChildAt(i) instanceof MaterialButton && mtg.getChildAt(i).getVisibility() != View.GONE) {
              buttonIndex++;
            }
          }
        }
        // The item sits in row 0 with a row span of 1, at column index with a column span of 1,
        // and is not a heading; selected is the button's checked state, so the group reads as one
        // row of toggles.
        info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, index, 1, false, ((MaterialButton) v).isChecked()));
        break;

      case 4:
        super.onInitializeAccessibilityNodeInfo(v, info);
        MaterialCalendar picker = (MaterialCalendar) target;
        // The hint depends on whether picker.dayFrame is visible, so it is refreshed each time node info
        // is built.
        if (picker.dayFrame.getVisibility() == View.VISIBLE) {
          // The two branches differ only in which string resource becomes the hint; the hint is
          // set on the platform node through unwrap(), not as the node's text.
          info.unwrap().setHintText(picker.getString(2131951936));
        } else {
          info.unwrap().setHintText(picker.getString(2131951934));
        }
        break;

      case 5:
        super.onInitializeAccessibilityNodeInfo(v, info);
        CheckableImageButton btn = (CheckableImageButton) target;
        // Both flags mirror the button's own fields, and onInitializeAccessibilityEvent reports the same checked value on
        // events.
        info.unwrap().setCheckable(btn.isCheckable());
        info.unwrap().setChecked(btn.isChecked());
        break;

      case 6:
        super.onInitializeAccessibilityNodeInfo(v, info);
        // Only the checkable flag is copied from the item's checkable field; the checked state is
        // left as the base handling set it.
        info.unwrap().setCheckable(((NavigationMenuItemView) target).checkable);
        break;
    }
  }

  /**
   * Returns true only when something handled the action: kind 0 returns whatever the item delegate
   * reports, kind 1 returns true after cancelling, and everything else takes the base result.
   */
  @Override
  public boolean performAccessibilityAction(View v, int id, Bundle args) {
    switch (this.kind) {
      case 0:
        // Kind 0 forwards to the saved item delegate and never reaches the base call at the end of
        // the method.
        return ((RecyclerAccessibilityDelegate) target).itemDelegate.performAccessibilityAction(v, id, args);

      case 1:
        // Cancels only while dialog.cancelable is set. Otherwise the action falls through to the base
        // handler below.
        if (id == AccessibilityNodeInfo.ACTION_DISMISS) {
          BottomSheetDialog dialog = (BottomSheetDialog) target;
          if (dialog.cancelable) {
            dialog.cancel();
            return true;
          }
        }
        // The break leads to the base call below, so a dismiss on a dialog that cannot be
        // cancelled, or any other action id, still gets the default handling.
        break;

      case 2:
        return super.performAccessibilityAction(v, id, args);

      case 3:
        return super.performAccessibilityAction(v, id, args);

      case 4:
        return super.performAccessibilityAction(v, id, args);

      case 5:
        return super.performAccessibilityAction(v, id, args);

      case 6:
        return super.performAccessibilityAction(v, id, args);
    }


    // Reached by kind 1 when it did not cancel, and by any kind outside 0 to 6.
    return super.performAccessibilityAction(v, id, args);
  }


  /**
   * Every kind runs the base handling first; only kind 2 does anything after it.
   */
  @Override
  public void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
    switch (this.kind) {
      case 0:
        super.onPopulateAccessibilityEvent(v, event);
        break;

      case 1:
        super.onPopulateAccessibilityEvent(v, event);
        break;

      case 2:
        super.onPopulateAccessibilityEvent(v, event);
        // Only click events expand or collapse the sheet. Other event types just take the base handling.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
          BottomSheetDragHandleView bsh = (BottomSheetDragHandleView) target;
          // This runs while the event is being populated, so the sheet moves as a side effect of
          // the click event, not through an action performed on the node.
          bsh.expandOrCollapseBottomSheetIfPossible();
        }
        break;

      case 3:
        super.onPopulateAccessibilityEvent(v, event);
        break;

      case 4:
        super.onPopulateAccessibilityEvent(v, event);
        break;

      case 5:
        super.onPopulateAccessibilityEvent(v, event);
        break;

      case 6:
      default:
        super.onPopulateAccessibilityEvent(v, event);
        break;
    }
  }

  /**
   * Only kind 5 adds to the event; the checked flag is written after super, so it takes the
   * button's value whatever the base handling set.
   */
  @Override
  public void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
    switch (this.kind) {
      case 0:
        super.onInitializeAccessibilityEvent(v, event);
        break;

      case 1:
        super.onInitializeAccessibilityEvent(v, event);
        break;

      case 2:
        super.onInitializeAccessibilityEvent(v, event);
        break;

      case 3:
        super.onInitializeAccessibilityEvent(v, event);
        break;

      case 4:
        super.onInitializeAccessibilityEvent(v, event);
        break;

      case 5:
        super.onInitializeAccessibilityEvent(v, event);
        CheckableImageButton btn = (CheckableImageButton) target;
        // Matches the checked state set on the node info in onInitializeAccessibilityNodeInfo, so
        // events and nodes agree.
        event.setChecked(btn.isChecked());
        break;

      case 6:
      default:
        super.onInitializeAccessibilityEvent(v, event);
        break;
    }
  }
}
