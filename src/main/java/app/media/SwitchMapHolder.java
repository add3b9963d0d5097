/*
 * Builds an array, once at class load, indexed by SortMode ordinal. Slots 0 to 3 hold the labels 1
 * to 4, and any further ordinal keeps 0.
 */
package app.media;

import app.sort.SortMode;

// Maps SortMode ordinals to switch case labels
public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$sort$SortMode;

    static {
        int[] cases = new int[SortMode.values().length];
        // Each store has its own catch, so a NoSuchFieldError leaves only that slot at 0 and the
        // other slots are still filled.
        try {
            cases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sort$SortMode = cases;
    }
}
