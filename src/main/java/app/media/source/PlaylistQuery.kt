package app.media.source

import app.db.PlaylistEntity

/** A stored playlist with the ids of its audios, in playlist order. */
class PlaylistQuery(val entry: PlaylistEntity, val ids: List<Long>)
