/*
 * Stores a SortingRule in SharedPreferences as two entries, the strategy's enum name under one key
 * and the descending flag under another. Reading it back falls back to the default rule separately
 * for each entry. Changes to the given keys are exposed as a callback flow.
 */
package app.pipeline;

import search.SortingRule;
import search.SortingStrategy;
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

  public static final SortingRule loadPreference(SharedPreferences prefs, String strategyKey, String reverseKey, SortingRule defaultQuery) {
    // With no stored value the default's own name comes back, so the loop below matches the
    // default strategy; an empty store yields a rule equal to defaultQuery.
    String strategyValue = prefs.getString(strategyKey, defaultQuery.strategy.name());
    SortingStrategy strategy = null;
    for (SortingStrategy entry : SortingStrategy.getEntries()) {
      if (Intrinsics.areEqual(entry.name(), strategyValue)) {
        strategy = entry;
        break;
      }
    }
    // A stored name that matches no SortingStrategy entry, such as a removed constant, also falls
    // back to the default strategy.
    if (strategy == null) {
      strategy = defaultQuery.strategy;
    }
    boolean reverse = prefs.getBoolean(reverseKey, defaultQuery.descending);
    return new SortingRule(strategy, reverse);
  }

  public static final void savePreference(SharedPreferences prefs, String strategyKey, String reverseKey, SortingRule query) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(strategyKey, query.strategy.name());
    editor.putBoolean(reverseKey, query.descending);
    // apply updates the in-memory values at once and writes to disk in the background, without
    // reporting a write failure.
    editor.apply();
  }

  public static final Flow observePreferences(SharedPreferences sharedPreferences, String[] keys, Function1 getter) {
    return FlowKt.callbackFlow(new PreferenceChangeBlock(sharedPreferences, getter, keys, null));
  }
}
