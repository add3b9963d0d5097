/*
 * Player state as an enum, and the three lyric states: loading, loaded lines, or an error.
 */
package model

import androidx.media3.common.Player

/** The player's state, in the order of the Player.STATE_* values. */
enum class PlaybackBufferState {
    IDLE, BUFFERING, READY, ENDED;

    companion object {
        /**
         * Offsets from STATE_IDLE, which is 1: STATE_READY, which is 3, gives index 2, READY; any
         * number outside 1 to 4 throws IndexOutOfBoundsException.
         */
        fun of(state: Int) = entries[state - Player.STATE_IDLE]
    }
}

/** The lyrics of the current item, with the line being sung. */
sealed class LyricsState

object LyricsLoading : LyricsState()

/** The lines, each with its index, and the index of the current one, null before the first. */
data class LyricsLoaded(@JvmField val data: Pair<List<Pair<LyricLine, Int>>, Int?>) : LyricsState()

data class LyricsError(@JvmField val error: Any?, @JvmField val throwable: Throwable?) : LyricsState()
