/*
 * Runs an audio visualizer's render loop as messages on one looper thread, so the branches never
 * overlap with one another. PREPARE_DRAWER installs a RenderCore, sizes the wave and FFT buffers
 * and starts the loop. RENDER blends the latest data, draws it on the surface and reschedules
 * itself with a frame budget tracked in `fpsCounter`. POST_FFT and POST_WAVE supply new target
 * data, while CLEAR, RESET and RESIZE stop or restart the loop. All shared state lives in
 * `renderWorker.renderState`, and its `state` value gates what runs: 1 allows preparing and
 * rendering, and 2 allows clearing.
 */
package render

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log

internal class RenderHandler(val renderWorker: RenderWorker, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Read once per message; every branch works on this same state object.
        val renderState = renderWorker.renderState
        when (msg.what) {
            RenderHandler.RENDER -> {
                renderState.state.let {
                    // Draws only while state is 1 and a core is installed; otherwise no new RENDER
                    // is queued and the loop ends.
                    if (it.get() == 1) {
                        renderState.core?.let { core ->
                            // frame skip
                            with(renderState.fpsCounter.value) {
                                val current = SystemClock.elapsedRealtime()
                                val previousBudget = budgetMs
                                // The budget is rebuilt from 41 each frame, minus any overshoot of
                                // the last wait. Example: previous budget 39 and 45 ms since the
                                // last frame give 41 - (45 - 39) = 35, then 33 after the
                                // subtraction below.
                                budgetMs = 41
                                if ((current - lastFrameTime) < 2000) {
                                    if (lastFrameTime >= 0) {
                                        budgetMs = 41 - ((current - lastFrameTime).toInt() - previousBudget)
                                    }
                                } else {
                                    framesInWindow = 0
                                    windowStart = current
                                }
                                budgetMs -= 2
                                lastFrameTime = current
                                if (windowStart == -1L) {
                                    windowStart = current
                                }
                            }
                            // Drops any queued RENDER so that only the one sent at the end of this
                            // frame stays pending.
                            renderState.handler().removeMessages(RenderHandler.RENDER)

                            with(renderState) {
                                val dstBounds = bounds

                                // State is read again right before drawing, so a change since the
                                // first check skips the drawing.
                                if (it.get() == 1) {
                                    // draw and unlock
                                    with(renderState.waves) {

                                        // The smoother progress values are used as linear blend
                                        // factors between the previous and target buffers.
                                        val position1 = waveSmoother.progress()
                                        val position2 = fftSmoother.progress()

                                        if (waveSmoother.active) {
                                            for (i in computedWave.indices) {
                                                // Wave bytes are blended as unsigned values.
                                                // Example: prev 16, dest 48 and position 0.5 give 16
                                                // + 32 * 0.5 = 32.
                                                computedWave[i] =
                                                    ((prevWave[i].toInt() and 0xff) + ((destWave[i].toInt() and 0xff) - (prevWave[i].toInt() and 0xff)) * position1).toInt().toByte()
                                            }
                                        }
                                        if (fftSmoother.active) {
                                            for (i in computedFft.indices) {
                                                // FFT bytes are blended as signed values. Example:
                                                // prev -10, dest 10 and position 0.25 give -5.
                                                computedFft[i] =
                                                    (prevFft[i] + (destFft[i] - prevFft[i]) * position2).toInt().toByte()
                                            }
                                        }
                                    }
                                    val renderers = core.renderers
                                    val holder = core.surface.holder
                                    // A null canvas skips drawing for this frame, but the next
                                    // RENDER is still scheduled below.
                                    val canvas = holder.lockCanvas()
                                    if (canvas != null) {
                                        try {
                                            canvas.run {
                                                // Bounds follow the canvas size each frame, so
                                                // renderers always lay out to the current surface.
                                                dstBounds.set(0, 0, width, height)
                                                for (renderer in renderers) {
                                                    // In the first pass, each renderer takes the buffer
                                                    // that matches its kind.
                                                    when (renderer.kind()) {
                                                        RendererKind.FFT -> {
                                                            renderer.draw(dstBounds, waves.computedFft);
                                                        }
                                                        RendererKind.WAVE -> {
                                                            renderer.draw(dstBounds, waves.computedWave);
                                                        }
                                                    }
                                                }
                                                // The canvas is cleared after all renderers have
                                                // taken their data and before the second pass draws
                                                // them.
                                                drawPaint(clearPaint)

                                                for (renderer in renderers) {
                                                    renderer.drawOn(canvas)
                                                }
                                            }
                                        } finally {
                                            // Unlocking in `finally` releases the surface even if
                                            // a renderer throws.
                                            unlockCanvas(holder, canvas)
                                        }
                                    }
                                }
                            }
                            val current = SystemClock.elapsedRealtime()
                            // What is left of the budget after drawing becomes the delay. Example:
                            // budget 33 and 100 ms spent give -67, so skipped = 67 / 41 + 1 = 2
                            // and the wait becomes 82 - 67 = 15 ms.
                            val duration =
                                (renderState.fpsCounter.value.budgetMs - (current - renderState.fpsCounter.value.lastFrameTime).toInt()).let { delta ->
                                    renderState.fpsCounter.value.budgetMs = delta
                                    if (delta < 0) {
                                        renderState.fpsCounter.value.skipped = -delta / 41 + 1
                                        renderState.fpsCounter.value.budgetMs = 41 * renderState.fpsCounter.value.skipped + delta
                                        Log.d("Nier", "skipped frame: ${renderState.fpsCounter.value.skipped}, await: ${renderState.fpsCounter.value.budgetMs}")
                                    } else {
                                        renderState.fpsCounter.value.skipped = 0
                                    }
                                    // The next frame measures its overshoot from this end-of-frame
                                    // time.
                                    renderState.fpsCounter.value.lastFrameTime = current
                                    renderState.fpsCounter.value.framesInWindow++
                                    if (current - renderState.fpsCounter.value.windowStart > 1000) {
                                        Log.d(
                                            "Nier",
                                            "current fps: ${(1000.toDouble() / (current - renderState.fpsCounter.value.windowStart) * renderState.fpsCounter.value.framesInWindow).toInt()}"
                                        )
                                        renderState.fpsCounter.value.framesInWindow = 0
                                        renderState.fpsCounter.value.windowStart = current
                                    }
                                    renderState.fpsCounter.value.budgetMs.toLong()
                                }
                            // Logs an error when the delayed RENDER could not be queued.
                            if (!renderState.handler().sendEmptyMessageDelayed(
                                    RenderHandler.RENDER, duration)) {
                                Log.e("Nier", "schedule next render error")
                            }
                        }
                    }
                }

            }
            RenderHandler.PREPARE_DRAWER -> {
                // `msg.obj` must be a RenderCore, or the cast fails.
                val core = msg.obj as RenderCore
                if (renderState.state.get() == 1) {
                    renderState.handler().run {
                        removeMessages(RenderHandler.RENDER)
                        with(renderState.waves) {
                            waveSmoother.reset()
                            fftSmoother.reset()
                            // prepare smoother & computed holder
                            val bufferSize = core.size
                            destWave = ByteArray(bufferSize) {
                                Byte.MIN_VALUE
                            }
                            prevWave = ByteArray(bufferSize) {
                                Byte.MIN_VALUE
                            }
                            computedWave = ByteArray(bufferSize) {
                                Byte.MIN_VALUE
                            }
                            destFft = ByteArray(bufferSize)
                            prevFft = ByteArray(bufferSize)
                            computedFft = ByteArray(bufferSize)
                        }
                        for (renderer in core.renderers) {
                            renderer.setSize(core.size)
                        }

                        // end prepared
                        renderState.core = core
                        sendEmptyMessage(RenderHandler.RENDER)
                    }
                }
            }
            RenderHandler.CLEAR_DRAWER -> {
                // Clearing resets the renderers and removes the core, so later RENDER messages
                // draw nothing.
                if (renderState.state.get() == 2) {
                    renderState.core?.let { core ->
                        renderState.handler().run {
                            removeMessages(RenderHandler.RENDER)
                            for (renderer in core.renderers) {
                                renderer.reset()
                            }
                            renderState.core = null
                        }
                    }
                }
            }
            // Reset keeps the core but sends no new RENDER, so the loop stays stopped until
            // another message queues one.
            RenderHandler.RESET_DRAWER -> renderState.core?.let { core ->
                renderState.handler().run {
                    removeMessages(RenderHandler.RENDER)
                    for (renderer in core.renderers) {
                        renderer.reset()
                    }
                }
            }
            // Reapplies the core's size to every renderer and restarts the loop, without checking
            // state.
            RenderHandler.RESIZE_DRAWER -> renderState.core?.let { core ->
                renderState.handler().let { handler ->
                    handler.removeMessages(RenderHandler.RENDER)
                    for (renderer in core.renderers) {
                        renderer.setSize(core.size)
                    }
                    handler.sendEmptyMessage(RenderHandler.RENDER)
                }
            }
            RenderHandler.POST_FFT -> {
                val newFft = msg.obj as ByteArray
                with(renderState.waves) {
                    // The posted array must be at least as long as `destFft`, or the copy throws.
                    // The frame currently on screen becomes the new starting point of the blend.
                    System.arraycopy(newFft, 0, destFft, 0, destFft.size)
                    System.arraycopy(computedFft, 0, prevFft, 0, prevFft.size)
                    fftSmoother.lastTime = SystemClock.elapsedRealtime()
                    fftSmoother.ready = true
                }
            }
            RenderHandler.POST_WAVE -> {
                val newWave = msg.obj as ByteArray
                with(renderState.waves) {
                    // Works like POST_FFT for the wave buffers: new target data, the on-screen
                    // wave as the start, and a fresh smoother start time.
                    System.arraycopy(newWave, 0, destWave, 0, destWave.size)
                    System.arraycopy(computedWave, 0, prevWave, 0, prevWave.size)
                    waveSmoother.lastTime = SystemClock.elapsedRealtime()
                    waveSmoother.ready = true
                }

            }
        }
    }

    companion object {
        /**
         * Values for `Message.what`, one per branch of `handleMessage`.
         */
        const val RENDER = 0
        const val PREPARE_DRAWER = 1
        const val CLEAR_DRAWER = 2
        const val RESET_DRAWER = 3
        const val RESIZE_DRAWER = 4
        const val POST_FFT = 5
        const val POST_WAVE = 6
    }
}
