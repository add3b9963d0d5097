// Stand-in for the visualizer renderer library's LineRenderer (the library is not on Maven
// Central): the wave as a line across the middle.
package me.bogerchan.niervisualizer.renderer.line

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.abs
import render.Renderer
import render.RendererKind

/**
 * Draws with [mPaint], or with [mFlashPaint] on frames whose loudest sample ([mAmplitude], 0..1)
 * passes 0.8 while [useFlashPaint]; [mCycleColor] turns [mPaint]'s hue one degree a frame.
 */
class LineRenderer : Renderer {
    @JvmField var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var mFlashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var mCycleColor = false
    @JvmField var mAmplitude = 0f
    @JvmField var useFlashPaint = false
    @JvmField var colorCounter = 0f
    private var points = FloatArray(0)

    override fun kind() = RendererKind.WAVE

    override fun setSize(size: Int) {
        points = FloatArray((size - 1) * 4)
    }

    override fun reset() {
        mAmplitude = 0f
    }

    override fun draw(bounds: Rect, data: ByteArray) {
        val step = bounds.width() / (data.size - 1f)
        fun y(i: Int) = bounds.exactCenterY() + ((data[i].toInt() and 0xff) - 128) * bounds.height() / 256f
        mAmplitude = 0f
        for (i in 0 until data.size - 1) {
            points[i * 4] = bounds.left + i * step
            points[i * 4 + 1] = y(i)
            points[i * 4 + 2] = bounds.left + (i + 1) * step
            points[i * 4 + 3] = y(i + 1)
            mAmplitude = maxOf(mAmplitude, abs((data[i].toInt() and 0xff) - 128) / 128f)
        }
        if (mCycleColor) {
            colorCounter = (colorCounter + 1) % 360
            mPaint.color = Color.HSVToColor(floatArrayOf(colorCounter, 1f, 1f))
        }
    }

    override fun drawOn(canvas: Canvas) =
        canvas.drawLines(points, if (useFlashPaint && mAmplitude > 0.8f) mFlashPaint else mPaint)
}
