/*
 * Hides or shows the soft keyboard, posting itself again on the view every 50 ms while the input
 * method manager reports failure. Every retry keeps the original start, so all attempts share one
 * 1000 ms window counted from it.
 */
package app.pipeline;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Retries hiding (kind 0) or showing the soft keyboard until it succeeds or a second has passed.
 */
public final class SoftInputRetry implements Runnable {
  public final int kind;
  public final View view;
  public final InputMethodManager imm;
  /**
   * A System.currentTimeMillis value, set once at construction and reused by every retry.
   */
  public final long start;

  public SoftInputRetry(InputMethodManager imm, View view, long start, int kind) {
    this.kind = kind;
    this.imm = imm;
    this.view = view;
    this.start = start;
  }

  @Override
  public void run() {
    switch(kind) {
    case 0:
      // Gives up silently once 1000 ms have passed since start.
      if (start + 1000 > System.currentTimeMillis()) {
        // Kind 0 requires the view to be an EditText, or the cast throws ClassCastException.
        EditText editText = (EditText) view;
        if (!imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
          // Removing first keeps at most one retry of this runnable pending on the view.
          editText.removeCallbacks(this);
          // A 50 ms interval allows about 20 attempts in the window.
          editText.postDelayed(this, 50L);
        }
      }
      break;
    default:
      // Showing also stops once the view loses focus.
      if (view.hasFocus() && start + 1000 > System.currentTimeMillis()) {
        // For example, with start at 0, a failure at 980 ms posts one more try at about 1030 ms,
        // which finds the window closed and stops.
        if (!imm.showSoftInput(view, 0)) {
          view.removeCallbacks(this);
          view.postDelayed(this, 50L);
        }
      }
    }
  }
}
