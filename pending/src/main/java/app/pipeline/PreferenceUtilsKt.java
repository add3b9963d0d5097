package app.pipeline;

import search.SearchFilter;
import search.SearchQuery;
import search.SearchScope;
import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

/**
 * Loads, saves and observes the search query in shared preferences.
 */
public abstract class PreferenceUtilsKt {
  public static final int DEFAULT_INDEX = 0;

  static {
    // Forces initialization of SearchScope.
    SearchScope scope = SearchScope.NONE;
  }

  /**
   * Missing keys fall back to defaultQuery's values.
   */
  public static final SearchQuery loadPreference(SharedPreferences prefs, String filterKey, String scopeKey, SearchQuery defaultQuery) {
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
    boolean scope = prefs.getBoolean(scopeKey, defaultQuery.flag);
    return new SearchQuery(filter, scope);
  }

  public static final void savePreference(SharedPreferences prefs, String filterKey, String scopeKey, SearchQuery query) {
    // Both keys go in one edit; apply writes them asynchronously without reporting failure.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(filterKey, query.filter.name());
    editor.putBoolean(scopeKey, query.flag);
    editor.apply();
  }

  public static final k4.c_2 observePreferences(SharedPreferences sharedPreferences, String[] keys, W3.l_2 getter) {
    return k4.H_2.e(new PreferenceChangeBlock(sharedPreferences, getter, keys, null));
  }
}
