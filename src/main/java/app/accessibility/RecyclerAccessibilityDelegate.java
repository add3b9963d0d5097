/*
 * Replaces the item delegate that RecyclerView's accessibility support hands to each item with a
 * WidgetAccessibilityDelegate of kind 0. The superclass's own item delegate is kept in
 * itemDelegate, and the wrapper calls it first before it looks up the item's adapter position.
 */
package app.accessibility;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

public final class RecyclerAccessibilityDelegate extends RecyclerViewAccessibilityDelegate {
  public final RecyclerView recyclerView;
  /**
   * Field initializers run after super(rv), so this reads the item delegate the superclass constructor made.
   */
  public final AccessibilityDelegateCompat itemDelegate = super.getItemDelegate();
  /**
   * Kind 0 with this delegate as target routes node info and actions to itemDelegate.
   */
  public final WidgetAccessibilityDelegate accessibilityDelegate = new WidgetAccessibilityDelegate(0, this);

  public RecyclerAccessibilityDelegate(RecyclerView rv) {
    super(rv);
    this.recyclerView = rv;
  }

  /**
   * Overriding this hands out the wrapper instead of the superclass's delegate; returning
   * itemDelegate here would skip the kind 0 branch entirely.
   */
  @Override
  public final AccessibilityDelegateCompat getItemDelegate() {
    return accessibilityDelegate;
  }
}
