/*
 * Turns the player into flows for the now-playing screen. Player values come through playerFlow
 * and follow, each re-read when the player reports the given kind of event. Lyrics start from the
 * current media item: each new item switches to a lookup of its lyrics in the data source. That
 * lookup is combined with the position to mark the current line, and repeated equal states are
 * dropped.
 */
package com.bluen1nja1.twelve.viewmodels

import android.app.Application
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.audio.PlaybackViewModel
import app.media.source.MediaItemsDataSourceFlowLambda
import app.model.LyricsDocument
import app.pipeline.readShuffleModeCoroutine
import app.pipeline.readPlaybackParametersCoroutine
import app.pipeline.readRepeatModeCoroutine
import app.player.flow.follow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import model.LyricsError
import model.LyricsLoaded
import model.LyricsLoading
import model.LyricsState
import model.PlaybackBufferState
import result.Failure
import result.LibrarySuccess
import result.ResultStatus

/** What the player plays and how: for the now-playing screen, its lyrics, its queue and its controls. */
@OptIn(ExperimentalCoroutinesApi::class)
class NowPlayingViewModel(application: Application) : PlaybackViewModel(application) {
    /** The current item's metadata. */
    val nowPlayingState = playerFlow(8)
    /**
     * The raw Int state is mapped to a PlaybackBufferState.
     */
    val playbackState = playerFlow(0).map { PlaybackBufferState.of(it as Int) }
    val visibility = playerFlow(1).map { it as Boolean }
    /**
     * The playback position as a Long, which also marks the current lyrics line.
     */
    val position = playerFlow(7).map { it as Long }

    /** The items and the index of the current one. */
    val queueState = playerFlow(10)

    /** The current item's lyrics, with the line at the position. */
    val lyricsState: Flow<LyricsState> = combine(playerFlow(4).flatMapLatest { lyrics(it as MediaItem?) }, position) { result, position ->
        when (result) {
            // Null is what a new item's lookup emits first, so lyrics show as loading. In a loaded
            // document, the current line is the last whose time is at or before the position, with
            // untimed lines counting as 0. With times 0, 5000 and 9000 at position 6000, that is
            // index 1. Before the first timed line the index is -1, which becomes null.
            null -> LyricsLoading
            is LibrarySuccess<*> -> (result.value as LyricsDocument).lines.let { lines ->
                LyricsLoaded(lines.mapIndexed { index, line -> line to index } to lines.indexOfLast { (it.time ?: 0) <= position }.takeIf { it >= 0 })
            }
            else -> LyricsError((result as? Failure)?.status, (result as? Failure)?.throwable)
        }
    }.distinctUntilChanged()

    /**
     * The playback parameters, read with readPlaybackParametersCoroutine and re-read on the given
     * events.
     */
    val playback = player.follow(eventsFlow, 4, ::readPlaybackParametersCoroutine) { playbackParameters }
    /**
     * Whether shuffle is on, read with readShuffleModeCoroutine and re-read on the given events.
     */
    val shuffleEnabled = player.follow(eventsFlow, 9, ::readShuffleModeCoroutine) { shuffleModeEnabled }
    /**
     * Any repeat mode other than off, such as one or all, counts as enabled.
     */
    val repeatEnabled = player.follow(eventsFlow, 8, ::readRepeatModeCoroutine) { repeatMode }.map { it != Player.REPEAT_MODE_OFF }
    /**
     * Whether the player has a next item, re-read on the given events.
     */
    val hasNext = player.follow(eventsFlow, 7) { hasNextMediaItem() }

    private fun lyrics(item: MediaItem?): Flow<Any?> {
        // With no item or no media id, the lookup fails with NOT_FOUND and the screen shows an
        // error. Otherwise the media id is parsed as the item's uri.
        val uri = item?.mediaId?.let(Uri::parse) ?: return flowOf(Failure(ResultStatus.NOT_FOUND))
        return dataSource.mediaItemsFlow(arrayOf(uri), MediaItemsDataSourceFlowLambda(uri, 6)).onStart { emit(null) }
    }

    /**
     * Chooses by whether the player is playing when called.
     */
    fun togglePlayback() = if (player.isPlaying) player.pause() else player.play()
}
