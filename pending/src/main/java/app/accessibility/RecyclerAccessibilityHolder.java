package app.accessibility;

import J1.y0_2;
import J1.z0_2;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerAccessibilityHolder extends z0_2 {
  public final RecyclerView recyclerView;
  /**
   * Field initializers run after super(rv), so this reads e as the superclass constructor left it.
   */
  public final y0_2 itemDelegate = e;
  /**
   * Kind 0 with this holder as target routes node info and actions to itemDelegate.
   */
  public final ItemLongClickAction accessibilityDelegate = new ItemLongClickAction(0, this);

  public RecyclerAccessibilityHolder(RecyclerView rv) {
    super(rv);
    this.recyclerView = rv;
  }

  @Override
  public final R.b_2 j() {
    return accessibilityDelegate;
  }
}
