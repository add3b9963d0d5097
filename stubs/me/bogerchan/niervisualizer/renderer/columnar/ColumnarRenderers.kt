// Stand-in for the visualizer renderer library's columnar renderers (the library is not on Maven
// Central): each draws its data as cyan columns.
package me.bogerchan.niervisualizer.renderer.columnar

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.abs
import kotlin.math.hypot
import render.Renderer
import render.RendererKind

/** One column per 16 bytes of capture: the FFT magnitude or the wave's loudest sample, 0..1. */
abstract class ColumnarRenderer(private val kind: RendererKind) : Renderer {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.CYAN }
    protected val area = Rect()
    private var levels = FloatArray(0)

    override fun kind() = kind

    override fun setSize(size: Int) {
        levels = FloatArray(size / 16)
    }

    override fun reset() = levels.fill(0f)

    override fun draw(bounds: Rect, data: ByteArray) {
        area.set(bounds)
        val span = data.size / levels.size
        for (i in levels.indices) {
            levels[i] = if (kind == RendererKind.FFT) {
                // Bin k is (re, im) at 2k, 2k + 1; bin 0 holds DC and Nyquist, so it is skipped.
                val k = 1 + i * (data.size / 2 - 1) / levels.size
                hypot(data[2 * k].toFloat(), data[2 * k + 1].toFloat()) / 128f
            } else {
                (i * span until (i + 1) * span).maxOf { abs((data[it].toInt() and 0xff) - 128) } / 128f
            }.coerceAtMost(1f)
        }
    }

    override fun drawOn(canvas: Canvas) {
        val step = area.width() / levels.size.toFloat()
        for (i in levels.indices) column(canvas, area.left + i * step, area.left + (i + 0.8f) * step, levels[i] * area.height())
    }

    /** Draws one column of [height] between [left] and [right]. */
    protected abstract fun column(canvas: Canvas, left: Float, right: Float, height: Float)
}

/** The wave as columns standing on the bottom. */
class ColumnarType1Renderer : ColumnarRenderer(RendererKind.WAVE) {
    override fun column(canvas: Canvas, left: Float, right: Float, height: Float) =
        canvas.drawRect(left, area.bottom - height, right, area.bottom.toFloat(), paint)
}

/** The wave as columns mirrored around the middle. */
class ColumnarType2Renderer : ColumnarRenderer(RendererKind.WAVE) {
    override fun column(canvas: Canvas, left: Float, right: Float, height: Float) =
        canvas.drawRect(left, area.exactCenterY() - height / 2, right, area.exactCenterY() + height / 2, paint)
}

/** The wave as columns hanging from the top. */
class ColumnarType3Renderer : ColumnarRenderer(RendererKind.WAVE) {
    override fun column(canvas: Canvas, left: Float, right: Float, height: Float) =
        canvas.drawRect(left, area.top.toFloat(), right, area.top + height, paint)
}

/** The FFT spectrum as columns standing on the bottom. */
class ColumnarType4Renderer : ColumnarRenderer(RendererKind.FFT) {
    override fun column(canvas: Canvas, left: Float, right: Float, height: Float) =
        canvas.drawRect(left, area.bottom - height, right, area.bottom.toFloat(), paint)
}
