/*
 * Small suspend function objects that each take one flow value and write it to a view of the
 * now-playing, lyrics, queue, playback-control sheet or stats dialog. Collector classes run in a
 * CoroutineScope and collect a view-model flow, while task and action objects handle a single
 * value, and several of them only forward to an updater built elsewhere. Views come either from
 * the fragment's delegated properties, read with the KProperty at a fixed index of
 * delegatedProperties, or from requireView lookups, so all of these objects need the fragment's
 * view to exist.
 */
@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST", "FunctionName")

package app.fragments.coroutines

import android.text.format.DateUtils
import app.dispatch.DispatchFunction
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackParameters
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.fragments.LyricsFragment
import com.bluen1nja1.twelve.fragments.NowPlayingFragment
import com.bluen1nja1.twelve.fragments.NowPlayingStatsDialogFragment
import com.bluen1nja1.twelve.fragments.PlaybackControlBottomSheetDialogFragment
import com.bluen1nja1.twelve.fragments.QueueFragment
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import media.OutputFormat
import media.OutputMode
import media.TrackInfo
import model.LyricsLoaded

/** Shows a buffer state on the buffering bar, or an item's title and artist. */
class NowPlayingCollector(
    private val fragment: NowPlayingFragment,
    completion: Continuation<Any?>? = null,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        // Buffer states go to LoadingIndicatorUpdater and end there; any other state must be
        // MediaMetadata, or the cast throws.
        if (state is model.PlaybackBufferState) return (LoadingIndicatorUpdater(fragment, null) as suspend (Any?) -> Unit)(state)
        val metadata = state as MediaMetadata
        with(NowPlayingFragment.delegatedProperties) {
            (fragment.titleTextView.getValue(fragment, this[0]) as TextView).text = metadata.title
            (fragment.artistTextView.getValue(fragment, this[1]) as TextView).text = metadata.artist
        }
    }
}

/** Shows the lyrics lines around the position. */
fun NowPlayingLyricsTask(fragment: NowPlayingFragment) = NowPlayingLyricsLoader(fragment, null) as suspend (Any?) -> Unit

/** While playing: shows the position as it runs. */
fun NowPlayingVisibilityTask(fragment: NowPlayingFragment, scope: CoroutineScope): suspend () -> Unit = {
    fragment.viewModel.position.collect {
        (fragment.positionTextView.getValue(fragment, NowPlayingFragment.delegatedProperties[2]) as TextView).text =
            DateUtils.formatElapsedTime(it / 1000)
    }
}

/**
 * Wraps LyricsFlowCollector in a suspend lambda, so the collection starts only when the lambda is
 * invoked, not when LyricsCollector is called.
 */
fun LyricsCollector(fragment: LyricsFragment): suspend () -> Unit = { LyricsFlowCollector(fragment) }

/** Lists every line of the lyrics, one text view each, and marks and scrolls to the current one. */
class LyricsStateCollector(
    private val fragment: LyricsFragment,
    completion: Continuation<Any?>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        // The data pairs the lines with the index of the current line, which may be null; any
        // state other than LyricsLoaded clears the container and returns.
        val lines = (state as? LyricsLoaded)?.data
        val container = fragment.requireView().requireViewById<LinearLayout>(R.id.lyricsContainer)
        // Views are rebuilt only when the line count changes; with the same count the existing
        // views stay, and only the marks and the scroll position move.
        if (lines == null || container.childCount != lines.first.size) container.removeAllViews()
        if (lines == null) return
        // Each line gets a text view from DispatchFunction, in the order of the lyrics.
        if (container.childCount == 0) for ((line) in lines.first) {
            container.addView((DispatchFunction(6, fragment)(fragment.requireContext()) as TextView).apply { text = line.text })
        }
        // With three lines and a current index of 1, the middle view is selected at full alpha and
        // the others fade to 0.5; a null index leaves no view selected.
        for (index in 0 until container.childCount) container.getChildAt(index).apply {
            isSelected = index == lines.second
            alpha = if (isSelected) 1f else 0.5f
        }
        // Scrolls only when there is a current line. The container's parent must be a ScrollView,
        // and the child's top is its offset within the container.
        lines.second?.let { (container.parent as ScrollView).smoothScrollTo(0, container.getChildAt(it).top) }
    }
}

/** Lists the queue. */
class QueueStateTask(private val fragment: QueueFragment) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        // The state is a Pair whose first part is the queue's MediaItem list; the unchecked cast
        // throws if the state is anything else.
        fragment.adapter.items = (state as Pair<*, *>).first as List<MediaItem>
    }
}

/**
 * Keeps the speed seek bar in step with the playback parameters, mapping the bar's range from 0 to
 * max linearly onto the bounds given by the sheet.
 */
class SheetSpeedCollector(
    private val fragment: PlaybackControlBottomSheetDialogFragment,
    private val minSpeed: Float,
    private val maxSpeed: Float,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    /** Puts the speed on the seek bar, which runs from [minSpeed] to [maxSpeed]. */
    override suspend fun invoke(scope: CoroutineScope) = fragment.viewModel.playback.collectLatest {
        val bar = fragment.speedSeekBar.getValue(fragment, PlaybackControlBottomSheetDialogFragment.delegatedProperties[1]) as SeekBar
        // With minSpeed 0.5, maxSpeed 2, a speed of 1 and a bar.max of 150, the progress is (1 −
        // 0.5) / 1.5 × 150 = 50. maxSpeed must be greater than minSpeed for the ratio to be
        // defined.
        bar.progress = ((it.speed - minSpeed) / (maxSpeed - minSpeed) * bar.max).roundToInt()
    }
}

class SheetPlaybackCollector(private val fragment: PlaybackControlBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to collectSheetPlayback, with this scope as the receiver.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.collectSheetPlayback(fragment)
}

class SheetShuffleCollector(private val fragment: PlaybackControlBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to collectSheetShuffle, which feeds shuffleEnabled to SheetShuffleTask.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.collectSheetShuffle(fragment)
}

class SheetRepeatCollector(private val fragment: PlaybackControlBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Delegates to collectSheetRepeat, which feeds repeatEnabled to SheetRepeatTask to check the
     * repeat box.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.collectSheetRepeat(fragment)
}

/** Shows the way to the next item only when there is one. */
class SheetVisibilityCollector(private val fragment: PlaybackControlBottomSheetDialogFragment, completion: Continuation<Any?>?) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Each hasNext flag goes to BottomSheetVisibilityUpdater, and a newer flag cancels an update
     * that is still running.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        fragment.viewModel.hasNext.collectLatest(BottomSheetVisibilityUpdater(fragment, null) as suspend (Boolean) -> Unit)
}

/** Shows the playback speed. */
class SheetPlaybackTask(private val fragment: PlaybackControlBottomSheetDialogFragment) : suspend (PlaybackParameters) -> Unit {
    /**
     * The speed goes into the playback_speed string resource as its format argument.
     */
    override suspend fun invoke(parameters: PlaybackParameters) {
        (fragment.speedTextView.getValue(fragment, PlaybackControlBottomSheetDialogFragment.delegatedProperties[0]) as TextView).text =
            fragment.getString(R.string.playback_speed, parameters.speed)
    }
}

/** Shows whether it shuffles, on the switch. */
fun SheetShuffleTask(fragment: PlaybackControlBottomSheetDialogFragment) = PlaybackSwitchUpdater(fragment, null) as suspend (Boolean) -> Unit

/** Shows whether it repeats. */
class SheetRepeatTask(private val fragment: PlaybackControlBottomSheetDialogFragment) : suspend (Boolean) -> Unit {
    /**
     * The check box follows the flag; delegatedProperties[2] is the property passed for
     * repeatCheckBox.
     */
    override suspend fun invoke(repeats: Boolean) {
        (fragment.repeatCheckBox.getValue(fragment, PlaybackControlBottomSheetDialogFragment.delegatedProperties[2]) as CheckBox).isChecked = repeats
    }
}

/**
 * Sets the text of the view with this id inside the dialog's view, and a null text leaves the view
 * empty. Throws if the view is gone or holds no such id.
 */
private fun NowPlayingStatsDialogFragment.show(id: Int, text: String?) {
    requireView().requireViewById<TextView>(id).text = text
}

/** The current track's sample rate, channels and encoding. */
class NowPlayingStatsTrackAction(private val fragment: NowPlayingStatsDialogFragment, completion: Continuation<Any?>?) :
    suspend (Any?) -> Unit {
    override suspend fun invoke(info: Any?) = with(fragment) {
        // A null track clears all three lines, while each missing field clears only its own line.
        val track = info as TrackInfo?
        show(R.id.sampleRateTextView, track?.sampleRate?.let { getString(R.string.sample_rate, it) })
        show(R.id.channelsTextView, track?.channelCount?.let { getString(R.string.channels, it) })
        show(R.id.encodingTextView, track?.outputFormat?.label)
    }
}

/** The output's format. */
class NowPlayingStatsFormatAction(private val fragment: NowPlayingStatsDialogFragment, completion: Continuation<Any?>?) :
    suspend (Any?) -> Unit {
    /**
     * A null format clears the output-format line; otherwise the format's label goes into the
     * output_format string.
     */
    override suspend fun invoke(format: Any?) =
        fragment.show(R.id.outputFormatTextView, (format as OutputFormat?)?.let { fragment.getString(R.string.output_format, it.label) })
}

/** The output's mode. */
class NowPlayingStatsModeAction(private val fragment: NowPlayingStatsDialogFragment, completion: Continuation<Any?>?) :
    suspend (Any?) -> Unit {
    /**
     * A null mode clears the line; otherwise the mode's name goes into the output_mode string.
     */
    override suspend fun invoke(mode: Any?) =
        fragment.show(R.id.outputModeTextView, (mode as OutputMode?)?.let { fragment.getString(R.string.output_mode, it.name) })
}
