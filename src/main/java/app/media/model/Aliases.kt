package app.media.model

/** The track model, under the name UriBatchLoader uses. */
typealias AudioTrack = app.model.AudioTrack

/** The favourite flag, under the name UriBatchLoader reads. */
val AudioTrack.isNonMedia: Boolean get() = isFavorite
