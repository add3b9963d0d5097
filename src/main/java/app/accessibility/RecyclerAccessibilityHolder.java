package app.accessibility;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

public final class RecyclerAccessibilityHolder extends RecyclerViewAccessibilityDelegate {
  public final RecyclerView recyclerView;
  /**
   * Field initializers run after super(rv), so this reads the item delegate the superclass constructor made.
   */
  public final AccessibilityDelegateCompat itemDelegate = super.getItemDelegate();
  /**
   * Kind 0 with this holder as target routes node info and actions to itemDelegate.
   */
  public final ItemLongClickAction accessibilityDelegate = new ItemLongClickAction(0, this);

  public RecyclerAccessibilityHolder(RecyclerView rv) {
    super(rv);
    this.recyclerView = rv;
  }

  @Override
  public final AccessibilityDelegateCompat getItemDelegate() {
    return accessibilityDelegate;
  }
}
