package app.media.model

/** The track model, under the name FavoriteToggle uses. */
typealias AudioTrack = app.model.AudioTrack

/** The favourite flag, under the name FavoriteToggle reads. */
val AudioTrack.isNonMedia: Boolean get() = isFavorite
