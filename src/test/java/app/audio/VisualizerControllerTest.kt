/*
 * Robolectric tests that run VisualizerController against a fake surface whose frames land in a
 * bitmap. They feed its shadow Visualizer capture data and advance the clock until a frame shows
 * paint.
 */
package app.audio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.media.ImageReader
import android.media.audiofx.Visualizer
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowVisualizer

/**
 * Native graphics mode makes Canvas drawing really change the bitmap's pixels, which the painted
 * count depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VisualizerControllerTest {
    /** A surface whose frames land in a bitmap; counts the frames posted and those with paint. */
    private class BitmapSurface : SurfaceView(RuntimeEnvironment.getApplication()) {
        val bitmap: Bitmap = Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888)
        @Volatile var frames = 0
        @Volatile var painted = 0
        private val fake: SurfaceHolder = super.getHolder()
        /**
         * An ImageReader surface is a real Surface that stays valid, so a post guarded by isValid
         * goes through.
         */
        private val valid = ImageReader.newInstance(128, 64, PixelFormat.RGBA_8888, 1).surface
        /**
         * Every other holder method goes to the view's own holder.
         */
        private val bitmapHolder = object : SurfaceHolder by fake {
            // Each lock wraps the same bitmap, so pixels stay from one frame to the next unless
            // the drawing clears them.
            override fun lockCanvas() = Canvas(bitmap)
            override fun getSurface(): Surface = valid
            override fun unlockCanvasAndPost(canvas: Canvas) {
                val pixels = IntArray(128 * 64).also { bitmap.getPixels(it, 0, 128, 0, 0, 128, 64) }
                // A pixel value of 0 is transparent black; any other value counts the frame as
                // painted.
                if (pixels.any { it != 0 }) painted++
                frames++
            }
        }

        override fun getHolder() = bitmapHolder
    }

    /** Lets the render thread's clock run until [done]. */
    private fun advanceUntil(done: () -> Boolean) {
        // At most 500 rounds of 41 ms of SystemClock, 20.5 s in all, each giving the render thread
        // 5 ms of real time.
        repeat(500) {
            if (done()) return
            SystemClock.sleep(41)
            Thread.sleep(5)
        }
        throw AssertionError("No such frame")
    }

    @Test
    fun aStyleDrawsTheFftItIsFed() {
        val surface = BitmapSurface()
        val controller = VisualizerController(surface, VisualizerStyle.RIPPLE)
        controller.start()
        val shadow = Shadow.extract<ShadowVisualizer>(controller.visualizer)
        shadow.setSource(object : ShadowVisualizer.VisualizerSource {
            override fun getFft(fft: ByteArray) = Visualizer.SUCCESS.also { fft.fill(100) }
        })
        advanceUntil { surface.frames > 2 }
        // Frames are posted before any capture, yet none of them shows paint.
        assertEquals(0, surface.painted)
        shadow.triggerDataCapture()
        advanceUntil { surface.painted > 0 }
        controller.release()
    }

    @Test
    fun noneDrawsNothing() {
        val surface = BitmapSurface()
        val controller = VisualizerController(surface, VisualizerStyle.NONE)
        controller.start()
        assertNull(controller.visualizer)
        // Ten rounds, 410 ms of SystemClock, during which any posted frame would be counted.
        repeat(10) { SystemClock.sleep(41); Thread.sleep(5) }
        assertEquals(0, surface.frames)
        controller.release()
    }
}
