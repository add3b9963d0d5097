package display

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player

/** The queue: its items and the index of the current one. */
typealias ListState = Pair<List<MediaItem>, Int>

/** The current item's metadata. */
typealias RowsState = MediaMetadata

/** The commands the player offers. */
typealias SchemaState = Player.Commands
