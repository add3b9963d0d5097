/*
 * Holds one preference row's views for a RecyclerView, looking up the title, summary, icon, icon
 * frame and one more id once at construction. findCachedView serves later lookups from that cache,
 * and the row's background and title colours are captured for later use.
 */
package app.accessibility;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PreferenceViewHolder extends RecyclerView.ViewHolder {

  public final Drawable background;

  public final SparseArray views = new SparseArray<>(4);

  public PreferenceViewHolder(View v) {
    super(v);

    TextView title = (TextView) v.findViewById(android.R.id.title);
    views.put(android.R.id.title, title);
    views.put(android.R.id.summary, v.findViewById(android.R.id.summary));
    views.put(android.R.id.icon, v.findViewById(android.R.id.icon));
    views.put(2131362171, v.findViewById(2131362171));
    views.put(android.R.id.icon_frame, v.findViewById(android.R.id.icon_frame));

    // The background and title colours are read once here, so changes made to the view later are
    // not reflected in these fields.
    background = v.getBackground();

    if (title != null) {
      titleColors = title.getTextColors();
    }
  }

  public final View findCachedView(int id) {
    SparseArray cache = views;
    View v = (View) cache.get(id);

    if (v != null) {
      return v;
    }

    v = itemView.findViewById(id);

    // Only hits are cached. An id missing from the layout was stored as null by the constructor,
    // so it is searched again on every call.
    if (v != null) {
      cache.put(id, v);
    }

    return v;
  }

  public boolean checked;
  public boolean pressed;
  public ColorStateList titleColors;
}
