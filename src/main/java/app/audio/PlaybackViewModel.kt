/*
 * Connects to the playback service's player and turns its events into flows that subclasses build
 * on. eventsFlow registers one listener with the player while anything collects it. playerFlow
 * feeds the player into the PlayerFlowLambda case it is given, and currentFormat uses case 11 to
 * follow the selected audio track. player is declared first because the flows below read it when
 * they are collected.
 */
package app.audio

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import app.model.AudioTrack
import app.pipeline.registerObserverCoroutine
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import playback.PlaybackDevice

/** A view model of the player: it controls the playback service's player and follows its events. */
@OptIn(ExperimentalCoroutinesApi::class)
open class PlaybackViewModel(application: Application) : MediaLibraryViewModel(application) {
    /** The player of the playback service, reached as its session's controller. */
    val player: Player = PlaybackDevice.connect(application)

    /** The player's events, one subscription to it for all the flows of this view model. */
    val eventsFlow: SharedFlow<Player.Events> = callbackFlow<Player.Events> { registerObserverCoroutine(this, player) }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed())

    /** The format of the audio track being played. */
    @JvmField
    val currentFormat: StateFlow<Format?> = playerFlow(11)
        .map { tracks -> (tracks as Tracks).groups.firstOrNull { it.type == C.TRACK_TYPE_AUDIO && it.isSelected }?.getTrackFormat(0) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /** What PlayerFlowLambda [caseId] follows of the player. */
    fun playerFlow(caseId: Int): Flow<Any?> = flowOf(player).transformLatest(PlayerFlowLambda(caseId, this))

    /** Plays [tracks] from the one at [index]; the library counts a play of each track the player starts (added once). */
    fun play(tracks: List<AudioTrack>, index: Int) {
        // The counter is attached before the new items are set, so it receives the events that
        // setMediaItems and the start of playback cause.
        player.addListener(dataSource.playCounter)
        // index picks the starting item and 0 is the start position in milliseconds; each track
        // becomes a MediaItem through mediaItem below.
        player.setMediaItems(tracks.map(::mediaItem), index, 0)
        // prepare comes before play, because an idle player does not load its items when play is
        // called on its own.
        player.prepare()
        player.play()
    }

    /**
     * The media id carries the library uri as a string, while setUri gets contentUri, the address
     * the player loads.
     */
    private fun mediaItem(track: AudioTrack) = MediaItem.Builder()
        .setMediaId(track.uri.toString())
        .setUri(track.contentUri)
        .setMimeType(track.mimeType)
        .setMediaMetadata(
            MediaMetadata.Builder().setTitle(track.title).setArtist(track.artist).setAlbumTitle(track.album)
                .setDurationMs(track.duration).build()
        )
        .build()
}
