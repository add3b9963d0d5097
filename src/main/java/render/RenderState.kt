/*
 * Holds what the render thread keeps between messages: its core, bounds, capture buffers, a
 * clearing paint and a lazy frame counter. state is atomic because RenderWorker sets and reads it
 * from other threads.
 */
package render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Handler
import android.view.SurfaceHolder
import java.util.concurrent.atomic.AtomicInteger

/**
 * The render thread's state, read by RenderHandler. [state]: 1 started, 2 stopped, 3 paused,
 * 4 quit. Everything but [state] is touched on the render thread only.
 */
class RenderState(private val handler: Handler) {
    val state = AtomicInteger(0)
    var core: RenderCore? = null
    /**
     * A Lazy, so the FpsCounter is built only on the first read of value.
     */
    val fpsCounter = lazy { FpsCounter() }
    val bounds = Rect()
    val waves = Waves()
    /**
     * Drawing with this paint makes the pixels it covers transparent instead of adding colour.
     */
    val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    fun handler() = handler

    /** Posts the frame unless the surface went away meanwhile. */
    fun unlockCanvas(holder: SurfaceHolder, canvas: Canvas) {
        // The check and the post are not atomic, hence the catch for a surface replaced in
        // between.
        if (holder.surface.isValid) {
            try {
                holder.unlockCanvasAndPost(canvas)
            } catch (e: IllegalArgumentException) {
                // The surface was replaced after lockCanvas: nothing to post to.
            }
        }
    }
}
