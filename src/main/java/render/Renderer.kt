/*
 * kind says which single capture a renderer takes, FFT data or the waveform, as RendererKind lists
 * them.
 */
package render

import android.graphics.Canvas
import android.graphics.Rect

/** Draws one kind of capture data: [draw] takes a frame's data, [drawOn] paints it. */
interface Renderer {
    fun kind(): RendererKind
    fun draw(bounds: Rect, data: ByteArray)
    fun drawOn(canvas: Canvas)
    /** Called before the first frame with the capture size. */
    fun setSize(size: Int)
    fun reset()
}

enum class RendererKind { FFT, WAVE }
