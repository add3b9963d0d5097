// Stand-in for the visualizer renderer library's circle renderers (the library is not on Maven
// Central): circles around the centre shaped by the data.
package me.bogerchan.niervisualizer.renderer.circle

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import render.Renderer
import render.RendererKind

/** The FFT spectrum as bars standing out of a circle, one per bin. */
class CircleBarRenderer : Renderer {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN; strokeWidth = 4f }
    private var points = FloatArray(0)

    override fun kind() = RendererKind.FFT

    override fun setSize(size: Int) {
        points = FloatArray((size / 2 - 1) * 4)
    }

    override fun reset() = points.fill(0f)

    override fun draw(bounds: Rect, data: ByteArray) {
        val radius = minOf(bounds.width(), bounds.height()) / 4f
        val count = points.size / 4
        for (k in 0 until count) {
            // Bin k + 1 is (re, im) at 2k + 2, 2k + 3; its magnitude lengthens bar k up to twice the radius.
            val end = radius * (1 + minOf(1f, hypot(data[2 * k + 2].toFloat(), data[2 * k + 3].toFloat()) / 128f))
            val angle = 2 * Math.PI * k / count
            points[k * 4] = bounds.exactCenterX() + radius * cos(angle).toFloat()
            points[k * 4 + 1] = bounds.exactCenterY() + radius * sin(angle).toFloat()
            points[k * 4 + 2] = bounds.exactCenterX() + end * cos(angle).toFloat()
            points[k * 4 + 3] = bounds.exactCenterY() + end * sin(angle).toFloat()
        }
    }

    override fun drawOn(canvas: Canvas) = canvas.drawLines(points, paint)
}

/** The wave bent into a ring: each sample moves the ring out or in; [mCycleColor] turns its hue. */
class CircleRenderer : Renderer {
    @JvmField var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var mCycleColor = false
    private var colorCounter = 0f
    private var points = FloatArray(0)

    override fun kind() = RendererKind.WAVE

    override fun setSize(size: Int) {
        points = FloatArray(size * 4)
    }

    override fun reset() = points.fill(0f)

    override fun draw(bounds: Rect, data: ByteArray) {
        val radius = minOf(bounds.width(), bounds.height()) / 3f
        fun at(i: Int) = radius * (1 + ((data[i % data.size].toInt() and 0xff) - 128) / 256f)
        // Segment i joins sample i to sample i + 1 at the next angle, closing the ring.
        val count = data.size
        for (i in 0 until count) {
            val a = 2 * Math.PI * i / count
            val b = 2 * Math.PI * (i + 1) / count
            points[i * 4] = bounds.exactCenterX() + at(i) * cos(a).toFloat()
            points[i * 4 + 1] = bounds.exactCenterY() + at(i) * sin(a).toFloat()
            points[i * 4 + 2] = bounds.exactCenterX() + at(i + 1) * cos(b).toFloat()
            points[i * 4 + 3] = bounds.exactCenterY() + at(i + 1) * sin(b).toFloat()
        }
        if (mCycleColor) {
            colorCounter = (colorCounter + 1) % 360
            mPaint.color = Color.HSVToColor(floatArrayOf(colorCounter, 1f, 1f))
        }
    }

    override fun drawOn(canvas: Canvas) = canvas.drawLines(points, mPaint)
}
