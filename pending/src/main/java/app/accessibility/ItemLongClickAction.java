package app.accessibility;

import J1.W_2;
import J1.x0_2;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

/**
 * Each kind expects a different target type: 0 RecyclerAccessibilityHolder, 1 X2.i_2, 2
 * BottomSheetDragHandleView, 3 MaterialButtonToggleGroup, 4 the date picker j_2, 5
 * CheckableImageButton, 6 NavigationMenuItemView. A target of the wrong type throws
 * ClassCastException when the matching branch runs.
 */
public final class ItemLongClickAction extends R.b_2 {
  public final int kind;
  public final Object target;

  public ItemLongClickAction(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void d(View v, S.h_2 info) {
    View.AccessibilityDelegate super_ = a;
    switch (this.kind) {
      case 0:
        RecyclerAccessibilityHolder holder = ((RecyclerAccessibilityHolder) target);
        holder.itemDelegate.d(v, info);
        RecyclerView rv = holder.recyclerView;
        x0_2 child = RecyclerView.M(v);
        // Position is -1 when the view has no holder in this RecyclerView.
        int childAdapterPosition = child == null ? -1 : child.b();
        W_2 adapter = rv.getAdapter();
        if (adapter instanceof PreferenceAdapter) {
          ((PreferenceAdapter) adapter).getItem(childAdapterPosition);
        }
        break;

      case 1:
        super_.onInitializeAccessibilityNodeInfo(v, info.a);
        X2.i_2 dialog = (X2.i_2) target;
        if (dialog.x) {
          // This action id must match the one g checks for kind 1. The action is offered only
          // while dialog.x is set.
          info.a(1048576);
          info.a.setDismissable(true);
        } else {
          info.a.setDismissable(false);
        }
        break;

      // Kind 2 and any unknown kind take the base behaviour unchanged.
      case 2:
      default:
        super.d(v, info);
        return;

      case 3:
        super_.onInitializeAccessibilityNodeInfo(v, info.a);
        int groupConstant = MaterialButtonToggleGroup.y;
        MaterialButtonToggleGroup mtg = (MaterialButtonToggleGroup) target;
        // Stays -1 when v is not a MaterialButton or is not a child of the group.
        int index = -1;
        if (v instanceof MaterialButton) {
          // Position of the button among the buttons the group counts before it
          int buttonIndex = 0;
          // v is matched before it could be counted, so a group whose first counted button is v
          // gives index 0.
          for (int i = 0; i < mtg.getChildCount(); i++) {
            if (mtg.getChildAt(i) == v) {
              index = buttonIndex;
              break;
            }

            // Only MaterialButton children that pass mtg.c advance the index; other children are
            // skipped.
            if (mtg.getChildAt(i) instanceof MaterialButton && mtg.c(i)) {
              buttonIndex++;
            }
          }
        }
        info.i(S.g_2.a(((MaterialButton) v).C, 0, 1, index, 1));
        break;

      case 4:
        super_.onInitializeAccessibilityNodeInfo(v, info.a);
        com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) target;
        // The hint depends on whether picker.z0 is visible, so it is refreshed each time node info
        // is built.
        if (picker.z0.getVisibility() == View.VISIBLE) {
          info.a.setHintText(picker.n(2131951936));
        } else {
          info.a.setHintText(picker.n(2131951934));
        }
        break;

      case 5:
        super_.onInitializeAccessibilityNodeInfo(v, info.a);
        CheckableImageButton btn = (CheckableImageButton) target;
        // Both flags mirror the button's own fields, and c reports the same checked value on
        // events.
        info.a.setCheckable(btn.s);
        info.a.setChecked(btn.r);
        break;

      case 6:
        super_.onInitializeAccessibilityNodeInfo(v, info.a);
        info.a.setCheckable(((NavigationMenuItemView) target).L);
        break;
    }
  }

  @Override
  public boolean g(View v, int id, Bundle args) {
    switch (this.kind) {
      case 0:
        return ((RecyclerAccessibilityHolder) target).itemDelegate.g(v, id, args);

      case 1:
        // Cancels only while dialog.x is set. Otherwise the action falls through to the base
        // handler below.
        if (id == 1048576) {
          X2.i_2 dialog = (X2.i_2) target;
          if (dialog.x) {
            dialog.cancel();
            return true;
          }
        }
        break;

      case 2:
        return super.g(v, id, args);

      case 3:
        return super.g(v, id, args);

      case 4:
        return super.g(v, id, args);

      case 5:
        return super.g(v, id, args);

      case 6:
        return super.g(v, id, args);
    }


    return super.g(v, id, args);
  }


  @Override
  public void e(View v, AccessibilityEvent event) {
    switch (this.kind) {
      case 0:
        super.e(v, event);
        break;

      case 1:
        super.e(v, event);
        break;

      case 2:
        super.e(v, event);
        // Only click events call bsh.b(). Other event types just take the base handling.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
          int handleConstant = BottomSheetDragHandleView.A;
          BottomSheetDragHandleView bsh = (BottomSheetDragHandleView) target;
          bsh.b();
        }
        break;

      case 3:
        super.e(v, event);
        break;

      case 4:
        super.e(v, event);
        break;

      case 5:
        super.e(v, event);
        break;

      case 6:
      default:
        super.e(v, event);
        break;
    }
  }

  @Override
  public void c(View v, AccessibilityEvent event) {
    switch (this.kind) {
      case 0:
        super.c(v, event);
        break;

      case 1:
        super.c(v, event);
        break;

      case 2:
        super.c(v, event);
        break;

      case 3:
        super.c(v, event);
        break;

      case 4:
        super.c(v, event);
        break;

      case 5:
        super.c(v, event);
        CheckableImageButton btn = (CheckableImageButton) target;
        // Matches the checked state set on the node info in d, so events and nodes agree.
        event.setChecked(btn.r);
        break;

      case 6:
      default:
        super.c(v, event);
        break;
    }
  }
}
