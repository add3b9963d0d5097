package mapping

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.MediaMetadata

/** What the player seeds read from it. */
object StateMappers {
    /** The items it plays, in order. */
    fun collectList(owner: Player): List<MediaItem> = List(owner.mediaItemCount) { owner.getMediaItemAt(it) }

    fun listState(owner: Player): Pair<List<MediaItem>, Int> = collectList(owner) to owner.currentMediaItemIndex

    fun rowsState(owner: Player): MediaMetadata = owner.mediaMetadata

    fun schemaState(owner: Player): Player.Commands = owner.availableCommands
}
