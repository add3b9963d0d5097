/*
 * Reads a media3 Player afresh on each call and caches nothing; like any Player method, these must
 * run on the player's application thread.
 */
package mapping

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.MediaMetadata

/** What the player seeds read from it. */
object StateMappers {
    /** The items it plays, in order. */
    fun mediaItems(owner: Player): List<MediaItem> = List(owner.mediaItemCount) { owner.getMediaItemAt(it) }

    /**
     * The index points into that same list, at the item the player treats as current.
     */
    fun queue(owner: Player): Pair<List<MediaItem>, Int> = mediaItems(owner) to owner.currentMediaItemIndex

    fun mediaMetadata(owner: Player): MediaMetadata = owner.mediaMetadata

    fun availableCommands(owner: Player): Player.Commands = owner.availableCommands
}
