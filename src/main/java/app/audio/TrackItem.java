/*
 * A list item that wraps one AudioTrack and is compared with other list items by track equality or
 * by AudioTrack.isSameAs.
 */
package app.audio;

import app.model.AudioTrack;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClasses;

public final class TrackItem implements TrackListItem {
    public final AudioTrack track;

    public TrackItem(AudioTrack audio) {
        this.track = audio;
    }

    @Override
    public final boolean isSameContent(Object obj) {
        // True only for another TrackItem whose track is equal by Intrinsics.areEqual, which is
        // equals with null handling.
        TrackListItem newItem = (TrackListItem) obj;
        TrackItem trackItem = (TrackItem) KClasses.safeCast(Reflection.getOrCreateKotlinClass(TrackItem.class), newItem);
        return trackItem != null && Intrinsics.areEqual(this.track, trackItem.track);
    }

    @Override
    public final boolean isSameItem(Object obj) {
        TrackListItem newItem = (TrackListItem) obj;
        // Uses AudioTrack.isSameAs instead of equality. Any item that is not a TrackItem, a
        // DiscHeader included, gives false.
        TrackItem trackItem = (TrackItem) KClasses.safeCast(Reflection.getOrCreateKotlinClass(TrackItem.class), newItem);
        return trackItem != null ? this.track.isSameAs(trackItem.track) : false;
    }
}
