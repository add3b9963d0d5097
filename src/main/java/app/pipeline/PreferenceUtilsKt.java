package app.pipeline;

import search.SearchFilter;
import search.SearchQuery;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import android.content.SharedPreferences;

/**
 * Loads, saves and observes the search query in shared preferences.
 */
public abstract class PreferenceUtilsKt {
  public static final int DEFAULT_INDEX = 0;

  /**
   * Missing keys fall back to defaultQuery's values.
   */
  public static final SearchQuery loadPreference(SharedPreferences prefs, String filterKey, String reverseKey, SearchQuery defaultQuery) {
    String filterValue = prefs.getString(filterKey, defaultQuery.filter.name());
    SearchFilter filter = null;
    for (SearchFilter entry : SearchFilter.getEntries()) {
      if (Intrinsics.areEqual(entry.name(), filterValue)) {
        filter = entry;
        break;
      }
    }
    // A stored name that matches no SearchFilter entry, such as a removed constant, also falls
    // back to the default filter.
    if (filter == null) {
      filter = defaultQuery.filter;
    }
    boolean reverse = prefs.getBoolean(reverseKey, defaultQuery.descending);
    return new SearchQuery(filter, reverse);
  }

  public static final void savePreference(SharedPreferences prefs, String filterKey, String reverseKey, SearchQuery query) {
    // Both keys go in one edit; apply writes them asynchronously without reporting failure.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(filterKey, query.filter.name());
    editor.putBoolean(reverseKey, query.descending);
    editor.apply();
  }

  public static final Flow observePreferences(SharedPreferences sharedPreferences, String[] keys, Function1 getter) {
    return FlowKt.callbackFlow(new PreferenceChangeBlock(sharedPreferences, getter, keys, null));
  }
}
