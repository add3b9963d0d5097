package mapping

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import display.ListState
import display.RowsState
import display.SchemaState

/** What the player seeds read from it. */
object StateMappers {
    /** The items it plays, in order. */
    fun collectList(owner: Player): List<MediaItem> = List(owner.mediaItemCount) { owner.getMediaItemAt(it) }

    fun listState(owner: Player): ListState = collectList(owner) to owner.currentMediaItemIndex

    fun rowsState(owner: Player): RowsState = owner.mediaMetadata

    fun schemaState(owner: Player): SchemaState = owner.availableCommands
}
