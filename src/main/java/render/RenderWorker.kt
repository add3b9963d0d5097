/*
 * Controls rendering from any thread: each call first sets the shared state number, then queues a
 * message for RenderHandler. That handler runs on the HandlerThread started when the worker is
 * built.
 */
package render

import android.os.Handler
import android.os.HandlerThread

/** Owns the render thread; its RenderHandler draws the frames. */
class RenderWorker {
    private val thread = HandlerThread("render").apply { start() }
    private val handler: Handler = RenderHandler(this, thread.looper)
    val renderState = RenderState(handler)
    private val state = renderState.state

    /** Sizes the buffers and renderers for [core], then draws it every frame. */
    fun start(core: RenderCore) = send(1, RenderHandler.PREPARE_DRAWER, core)

    fun stop() = send(2, RenderHandler.CLEAR_DRAWER)

    fun pause() = send(3, RenderHandler.RESET_DRAWER)

    fun resume() = send(1, RenderHandler.RESIZE_DRAWER)

    fun quit() {
        // Setting 4 first stops updateFft and updateWave from queuing; quitting the looper then
        // drops any messages not yet handled.
        state.set(4)
        thread.quit()
    }

    fun updateFft(fft: ByteArray) {
        // Capture data is queued only while started; in any other state it is dropped, not kept.
        if (state.get() == 1) handler.obtainMessage(RenderHandler.POST_FFT, fft).sendToTarget()
    }

    fun updateWave(wave: ByteArray) {
        if (state.get() == 1) handler.obtainMessage(RenderHandler.POST_WAVE, wave).sendToTarget()
    }

    private fun send(newState: Int, what: Int, core: RenderCore? = null) {
        state.set(newState)
        handler.obtainMessage(what, core).sendToTarget()
    }
}
