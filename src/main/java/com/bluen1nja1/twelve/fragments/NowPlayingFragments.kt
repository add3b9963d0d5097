/*
 * Holds the player screens, all built on PlayerScreen, which inflates one layout and, once the
 * view exists, runs the subclass's collect in the view lifecycle scope, so everything stops when
 * the view is destroyed. Subclasses that override onViewCreated wire listeners first and call
 * super last, so collection starts only after their views are set up. Views are reached through
 * ViewIdDelegate fields, and each class keeps a delegatedProperties array whose positions match
 * those fields, because code that reads a delegate passes the matching KProperty by index. Each
 * screen takes its own fragment-scoped view model.
 */
package com.bluen1nja1.twelve.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.audio.NowPlayingStatsViewModel
import app.audio.VisualizerController
import app.audio.VisualizerStyle
import app.fragments.coroutines.LyricsCollectContinuation
import app.fragments.coroutines.NowPlayingCollectContinuation
import app.fragments.coroutines.NowPlayingFlowCollector
import app.fragments.coroutines.NowPlayingStatsTrackCollector
import app.fragments.coroutines.NowPlayingStatsFormatCollector
import app.fragments.coroutines.NowPlayingStatsModeCollector
import app.fragments.coroutines.PlaybackSheetLauncher
import app.fragments.coroutines.collectNowPlayingLyrics
import app.fragments.coroutines.collectNowPlayingState
import app.fragments.coroutines.collectQueueFlow
import app.pipeline.ViewIdDelegate
import com.bluen1nja1.twelve.R
import com.bluen1nja1.twelve.ui.ItemsAdapter
import com.bluen1nja1.twelve.viewmodels.NowPlayingViewModel
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** A screen of one layout that follows the player through [collect] while it has a view. */
abstract class PlayerScreen(private val layout: Int, asDialog: Boolean = false) : DialogFragment() {
    /**
     * With showsDialog false, the DialogFragment acts as a plain fragment showing its view inline;
     * with true, it shows the view in a dialog.
     */
    init {
        showsDialog = asDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Launched in the view lifecycle scope, so collect is cancelled with the view. Because it
        // starts here, subclasses must finish their setup before calling super.
        viewLifecycleOwner.lifecycleScope.launch { collect(this) }
    }

    /**
     * Receives the scope of the coroutine launched in onViewCreated.
     */
    abstract suspend fun collect(scope: CoroutineScope)

    /** Runs [block] while the view is started. */
    suspend fun whileStarted(block: suspend CoroutineScope.() -> Unit) = viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
}

/** What plays: its title and artist, the position, the buffering bar, and three lines of its lyrics. */
class NowPlayingFragment : PlayerScreen(R.layout.fragment_now_playing) {
    /**
     * viewModels is scoped to this fragment, so each screen that declares one gets its own
     * NowPlayingViewModel instance.
     */
    val viewModel by viewModels<NowPlayingViewModel>()
    /**
     * The declaration order of these delegates matches the companion's delegatedProperties array.
     */
    @JvmField val titleTextView = ViewIdDelegate(R.id.titleTextView)
    @JvmField val artistTextView = ViewIdDelegate(R.id.artistTextView)
    @JvmField val positionTextView = ViewIdDelegate(R.id.positionTextView)
    @JvmField val previousLyricsView = ViewIdDelegate(R.id.previousLyricsView)
    @JvmField val currentLyricsView = ViewIdDelegate(R.id.currentLyricsView)
    @JvmField val nextLyricsView = ViewIdDelegate(R.id.nextLyricsView)
    @JvmField val lyricsCard = ViewIdDelegate(R.id.lyricsCard)
    @JvmField val bufferingIndicator = ViewIdDelegate(R.id.bufferingIndicator)

    /** Shown while playing. */
    val toggledView: View get() = requireView().requireViewById(R.id.playingIndicator)

    /** The work to run while playing; a newer task replaces the one running. */
    val visibleTasks = MutableSharedFlow<suspend () -> Unit>()

    /** Draws what the device plays, while the view is there. */
    private var visualizer: VisualizerController? = null

    /**
     * Wires play/pause and four navigation targets, starts the visualizer, then calls super, so
     * collect starts after all of these exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<View>(R.id.playPauseButton).setOnClickListener { viewModel.togglePlayback() }
        // lyricsCard is both a delegate field and a click target that opens the lyrics screen.
        for ((button, destination) in listOf(
            R.id.lyricsCard to R.id.fragment_lyrics, R.id.queueButton to R.id.fragment_queue,
            R.id.controlsButton to R.id.fragment_playback_control, R.id.statsButton to R.id.fragment_now_playing_stats,
        )) view.requireViewById<View>(button).setOnClickListener { findNavController().navigate(destination) }
        // Started here and released in onDestroyView, so each view owns exactly one visualizer.
        visualizer = VisualizerController(view.requireViewById(R.id.visualizerSurfaceView), VisualizerStyle.DEFAULT).also { it.start() }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Nulling the field makes the next view build a new controller instead of reusing a released
     * one.
     */
    override fun onDestroyView() {
        visualizer?.release()
        visualizer = null
    }

    /**
     * Every child below is cancelled when the view stops and relaunched on each start.
     */
    override suspend fun collect(scope: CoroutineScope) = whileStarted {
        // collectLatest cancels the running task whenever a new one is emitted. Since the shared
        // flow has no replay, tasks emitted while nothing collects are not kept.
        launch { visibleTasks.collectLatest { it() } }
        launch { NowPlayingCollectContinuation(this@NowPlayingFragment)() }
        launch { NowPlayingFlowCollector(this@NowPlayingFragment) }
        launch { collectNowPlayingLyrics(this@NowPlayingFragment) }
        launch { collectNowPlayingState(this@NowPlayingFragment) }
    }

    companion object {
        const val LOG_TAG = "NowPlayingFragment"

        /**
         * Positions here must match the order of the delegate fields.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            NowPlayingFragment::titleTextView, NowPlayingFragment::artistTextView, NowPlayingFragment::positionTextView,
            NowPlayingFragment::previousLyricsView, NowPlayingFragment::currentLyricsView, NowPlayingFragment::nextLyricsView,
            NowPlayingFragment::lyricsCard, NowPlayingFragment::bufferingIndicator,
        )
    }
}

/** All the lines of the lyrics, the one at the position marked. */
class LyricsFragment : PlayerScreen(R.layout.fragment_lyrics) {
    /**
     * A separate instance from the one on the now playing screen, because it is fragment-scoped.
     */
    val viewModel by viewModels<NowPlayingViewModel>()

    /**
     * Lyrics collection runs directly in the view's coroutine, not inside whileStarted.
     */
    override suspend fun collect(scope: CoroutineScope) = LyricsCollectContinuation(this)()
}

/** The items the player plays, in order; a tap plays one. */
class QueueFragment : PlayerScreen(R.layout.fragment_queue) {
    /**
     * Kept as a Lazy and read only inside the tap handler, so the view model is first created on
     * the first tap.
     */
    @JvmField val viewModelLazy: Lazy<NowPlayingViewModel> = viewModels()

    /**
     * Each row shows the item's metadata title and artist. A tap seeks to the item's position in
     * the adapter's list, so that list must follow the player's order; indexOf gives the first
     * equal item, or -1 when absent. The handler names adapter inside its own initializer, which
     * works because it runs only after assignment.
     */
    val adapter: ItemsAdapter = ItemsAdapter({ (it as MediaItem).mediaMetadata.run { title to artist } }, {
        viewModelLazy.value.player.seekToDefaultPosition(adapter.items.indexOf(it))
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Unlike the other screens, this collect is not wrapped in whileStarted here.
     */
    override suspend fun collect(scope: CoroutineScope) = scope.collectQueueFlow(this)
}

/** The playback speed, repeat, shuffle, and a way to the next item when there is one. */
class PlaybackControlBottomSheetDialogFragment : PlayerScreen(R.layout.fragment_playback_control, asDialog = true) {
    /**
     * Returning a BottomSheetDialog makes this screen appear as a sheet once showsDialog is true.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext())

    val viewModel by viewModels<NowPlayingViewModel>()
    @JvmField val speedTextView = ViewIdDelegate(R.id.speedTextView)
    @JvmField val speedSeekBar = ViewIdDelegate(R.id.speedSeekBar)
    @JvmField val repeatCheckBox = ViewIdDelegate(R.id.repeatCheckBox)
    @JvmField val nextButton = ViewIdDelegate(R.id.nextButton)
    @JvmField val toggleSwitch = ViewIdDelegate(R.id.toggleSwitch)

    /**
     * Index 3 of delegatedProperties is nextButton.
     */
    val optionalView: View get() = nextButton.getValue(this, delegatedProperties[3])

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The player is read once, and every listener writes to it directly.
        val player = viewModel.player
        (toggleSwitch.getValue(this, delegatedProperties[4]) as CompoundButton)
            .setOnCheckedChangeListener { _, checked -> player.shuffleModeEnabled = checked }
        (repeatCheckBox.getValue(this, delegatedProperties[2]) as CheckBox).setOnCheckedChangeListener { _, checked ->
            player.repeatMode = if (checked) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
        }
        optionalView.setOnClickListener { player.seekToNextMediaItem() }
        (speedSeekBar.getValue(this, delegatedProperties[1]) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress linearly onto MIN_SPEED..MAX_SPEED. With bar.max = 100 and
                // progress 50: 0.5 + 50 × 1.5 / 100 = 1.25. Progress 0 gives 0.5 and max gives 2.
                // Only touches by the user reach the player, so setting progress in code does not
                // write the speed back.
                if (fromUser) player.setPlaybackSpeed(MIN_SPEED + progress * (MAX_SPEED - MIN_SPEED) / bar.max)
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The launcher is cast to a suspend function of the scope and invoked with the started scope;
     * its fourth argument is null.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(scope: CoroutineScope) = whileStarted {
        (PlaybackSheetLauncher(this@PlaybackControlBottomSheetDialogFragment, MIN_SPEED, MAX_SPEED, null) as suspend (CoroutineScope) -> Any?)(this)
    }

    companion object {
        /**
         * The ends of the speed range that the seek bar maps onto and passes to the launcher.
         */
        const val MIN_SPEED = 0.5f
        const val MAX_SPEED = 2f

        /**
         * Order: speedTextView 0, speedSeekBar 1, repeatCheckBox 2, nextButton 3, toggleSwitch 4.
         * The indexes in onViewCreated and optionalView rely on it.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(
            PlaybackControlBottomSheetDialogFragment::speedTextView, PlaybackControlBottomSheetDialogFragment::speedSeekBar,
            PlaybackControlBottomSheetDialogFragment::repeatCheckBox, PlaybackControlBottomSheetDialogFragment::nextButton,
            PlaybackControlBottomSheetDialogFragment::toggleSwitch,
        )
    }
}

/** The current track's sample rate, channels and encoding, and the output's format and mode. */
class NowPlayingStatsDialogFragment : PlayerScreen(R.layout.fragment_now_playing_stats, asDialog = true) {
    val viewModel by viewModels<NowPlayingStatsViewModel>()

    /**
     * Three child collectors, all cancelled when the view stops and relaunched on start.
     */
    override suspend fun collect(scope: CoroutineScope) = whileStarted {
        launch { NowPlayingStatsTrackCollector(this@NowPlayingStatsDialogFragment) }
        launch { NowPlayingStatsFormatCollector(this@NowPlayingStatsDialogFragment) }
        launch { NowPlayingStatsModeCollector(this@NowPlayingStatsDialogFragment) }
    }

    companion object {
        /**
         * A static accessor that returns the given fragment's own view model.
         */
        @JvmStatic
        fun viewModelOf(fragment: NowPlayingStatsDialogFragment) = fragment.viewModel
    }
}
