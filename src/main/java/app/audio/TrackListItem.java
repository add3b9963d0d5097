/*
 * Common type for disc headers and track items in one track list, extending Item.
 */
package app.audio;

import media.Item;

public interface TrackListItem extends Item {
}
