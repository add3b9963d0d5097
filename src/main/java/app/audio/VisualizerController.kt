/*
 * Drives audio visualization. start builds the renderers and opens and enables a Visualizer, whose
 * waveform and FFT captures go through the listener callbacks into the render worker, which draws
 * them on the surface. stop ends drawing and hands the Visualizer on, and release also quits the
 * worker after stopping.
 */
package app.audio

import android.media.audiofx.Visualizer
import android.view.SurfaceView
import render.RenderCore
import render.RenderWorker
import render.Renderer

/**
 * Shows [style]'s renderers on [surface], fed by an audio-effect Visualizer on the audio session
 * given to [start]. NONE shows nothing and captures nothing.
 */
class VisualizerController(private val surface: SurfaceView, private val style: VisualizerStyle) :
    Visualizer.OnDataCaptureListener {
    /** The capturing Visualizer, null while stopped. */
    @JvmField var visualizer: Visualizer? = null
    private val worker = RenderWorker()

    /** Captures [audioSessionId] (0: the output mix) and draws it until [stop]. */
    fun start(audioSessionId: Int = 0) {
        @Suppress("UNCHECKED_CAST")
        val renderers = style.invoke() as Array<Renderer>? ?: return
        visualizer = Visualizer(audioSessionId).apply {
            // The capture size has to be set before enabling, because Android's Visualizer rejects
            // a size change while it is enabled.
            captureSize = CAPTURE_SIZE
            // Requests both waveform and FFT captures at the highest rate the device allows.
            setDataCaptureListener(this@VisualizerController, Visualizer.getMaxCaptureRate(), true, true)
            enabled = true
        }
        // RenderCore gets the same CAPTURE_SIZE as the Visualizer, so both work with the same
        // capture length.
        worker.start(RenderCore(CAPTURE_SIZE, surface, renderers))
    }

    /** Stops drawing and releases the Visualizer; [start] may follow. */
    fun stop() {
        worker.stop()
        visualizer?.let { app.pipeline.LambdaDispatcher(this, 25, it).invoke() }
    }

    /** Stops for good: also ends the render thread. */
    fun release() {
        stop()
        worker.quit()
    }

    override fun onFftDataCapture(visualizer: Visualizer, fft: ByteArray, samplingRate: Int) = worker.updateFft(fft)

    override fun onWaveFormDataCapture(visualizer: Visualizer, waveform: ByteArray, samplingRate: Int) =
        worker.updateWave(waveform)

    private companion object {
        /** Bytes per capture, within every device's range (128..1024). */
        const val CAPTURE_SIZE = 512
    }
}
