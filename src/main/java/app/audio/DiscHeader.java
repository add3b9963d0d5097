/*
 * A list item that marks the start of one disc and is compared only by disc number. Two headers
 * for the same disc therefore count as both the same item and the same content.
 */
package app.audio;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClasses;

public final class DiscHeader implements TrackListItem {
    public final int discNumber;

    public DiscHeader(int i) {
        this.discNumber = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof DiscHeader) && this.discNumber == ((DiscHeader) obj).discNumber;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.discNumber);
    }

    @Override
    public final boolean isSameContent(Object obj) {
        // True only when the new item is a DiscHeader with the same number. Any other
        // TrackListItem, or null, gives false.
        TrackListItem newItem = (TrackListItem) obj;
        DiscHeader discHeader = (DiscHeader) KClasses.safeCast(Reflection.getOrCreateKotlinClass(DiscHeader.class), newItem);
        return discHeader != null && this.discNumber == discHeader.discNumber;
    }

    @Override
    public final boolean isSameItem(Object obj) {
        TrackListItem newItem = (TrackListItem) obj;
        // Delegates to equals, so for headers this gives the same answer as isSameContent.
        return equals(newItem);
    }

    @Override
    public final String toString() {
        return "DiscHeader(discNumber=" + this.discNumber + ")";
    }
}
