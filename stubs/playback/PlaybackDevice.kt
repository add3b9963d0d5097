/*
 * Stand-in for the device's playback service, which the app reaches as a media session's
 * controller (media3-session's MediaController to a service playing with ExoPlayer): a media3
 * player that walks the queue it is given on the device clock, buffering a moment before each
 * track, and moves on at a track's end. It plays no sound: each track is reported as decoded to
 * 16-bit stereo PCM at 44.1 kHz, as the device's mixer takes it.
 */
package playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class PlaybackDevice private constructor() : SimpleBasePlayer(Looper.getMainLooper()) {
    private val handler = Handler(Looper.getMainLooper())
    private var queue = listOf<Pair<Any, MediaItem>>()
    private var index = 0
    private var playWhenReady = false
    private var state = Player.STATE_IDLE
    private var repeat = Player.REPEAT_MODE_OFF
    private var shuffle = false
    private var parameters = PlaybackParameters.DEFAULT

    /** The position at [since] on the device clock; it runs on from there while playing. */
    private var position = 0L
    private var since = 0L

    private val playing get() = playWhenReady && state == Player.STATE_READY
    /**
     * Comes only from the item's metadata; with none it is 0, so the track never ends and its
     * position stays at 0, where ExoPlayer takes the duration from the media itself.
     */
    private val durationMs get() = queue.getOrNull(index)?.second?.mediaMetadata?.durationMs ?: 0L

    private fun now(): Long = if (!playing) position
    else minOf(durationMs, position + ((SystemClock.elapsedRealtime() - since) * parameters.speed).toLong())

    override fun getState(): State = State.Builder()
        .setAvailableCommands(COMMANDS)
        .setPlaylist(queue.map { (uid, item) ->
            MediaItemData.Builder(uid).setMediaItem(item).setDurationUs((item.mediaMetadata.durationMs ?: 0) * 1000)
                .setTracks(tracks(item)).build()
        })
        .setCurrentMediaItemIndex(index)
        .setPlaybackState(if (queue.isEmpty() && state != Player.STATE_IDLE) Player.STATE_ENDED else state)
        .setPlayWhenReady(playWhenReady, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
        .setRepeatMode(repeat)
        .setShuffleModeEnabled(shuffle)
        .setPlaybackParameters(parameters)
        .setContentPositionMs { now() }
        .build()

    /** Sets the position and the state, and what comes next on the device clock. */
    private fun update(block: () -> Unit): ListenableFuture<*> {
        position = now()
        block()
        since = SystemClock.elapsedRealtime()
        handler.removeCallbacksAndMessages(null)
        when {
            state == Player.STATE_BUFFERING -> handler.postDelayed({ update { state = Player.STATE_READY } }, BUFFERING_MS)
            playing && durationMs > 0 -> handler.postDelayed({ update(::trackEnded) }, ((durationMs - position) / parameters.speed).toLong())
        }
        invalidateState()
        return Futures.immediateVoidFuture()
    }

    private fun trackEnded() {
        val next = if (repeat == Player.REPEAT_MODE_ONE) index else nextMediaItemIndex
        if (next == C.INDEX_UNSET) state = Player.STATE_ENDED else load(next, 0)
    }

    private fun load(item: Int, positionMs: Long) {
        index = item
        position = positionMs
        if (state != Player.STATE_IDLE) state = Player.STATE_BUFFERING
    }

    override fun handleSetMediaItems(items: List<MediaItem>, startIndex: Int, startPositionMs: Long) = update {
        queue = items.map { Any() to it }
        load(if (startIndex == C.INDEX_UNSET) 0 else startIndex, if (startPositionMs == C.TIME_UNSET) 0 else startPositionMs)
    }

    override fun handlePrepare() = update { state = if (queue.isEmpty()) Player.STATE_ENDED else Player.STATE_BUFFERING }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean) = update { this.playWhenReady = playWhenReady }

    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int) =
        update { load(mediaItemIndex, if (positionMs == C.TIME_UNSET) 0 else positionMs) }

    override fun handleSetRepeatMode(repeatMode: Int) = update { repeat = repeatMode }

    override fun handleSetShuffleModeEnabled(shuffleModeEnabled: Boolean) = update { shuffle = shuffleModeEnabled }

    override fun handleSetPlaybackParameters(playbackParameters: PlaybackParameters) = update { parameters = playbackParameters }

    override fun handleStop() = update { state = Player.STATE_IDLE }

    private fun tracks(item: MediaItem): Tracks {
        val format = Format.Builder().setSampleMimeType(item.localConfiguration?.mimeType)
            .setSampleRate(44_100).setChannelCount(2).setPcmEncoding(C.ENCODING_PCM_16BIT).build()
        return Tracks(listOf(Tracks.Group(TrackGroup(format), false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(true))))
    }

    companion object {
        /**
         * Every track buffers exactly this long, where ExoPlayer stays buffering until enough
         * media has loaded.
         */
        private const val BUFFERING_MS = 300L

        private val COMMANDS = Player.Commands.Builder().addAllCommands().build()

        /**
         * Controllers get their player from connect at once, whereas a media3 MediaController is
         * built asynchronously and reaches the player through its session.
         */
        private val devices = java.util.WeakHashMap<Context, PlaybackDevice>()

        /** The app's one player, which every controller of its process talks to. */
        @JvmStatic
        fun connect(context: Context): Player = devices.getOrPut(context.applicationContext) { PlaybackDevice() }
    }
}
