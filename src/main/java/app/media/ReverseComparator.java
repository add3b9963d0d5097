/*
 * Compares two SortItem objects by sortKey with the arguments swapped. compareValues ranks null
 * below any value, so when sorting with this comparator, items with a null key come last.
 */
package app.media;

import kotlin.comparisons.ComparisonsKt;
import app.sort.SortItem;

import java.util.Comparator;

// Orders items by descending sort key
public final class ReverseComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        SortItem aRev = (SortItem)b;
        SortItem bRev = (SortItem)a;
        return ComparisonsKt.compareValues(aRev.sortKey, bRev.sortKey);
    }
}
