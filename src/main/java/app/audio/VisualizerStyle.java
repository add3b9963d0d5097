/*
 * Supplies the renderers for one visualizer style. Each constant is a no-argument function, and
 * its invoke builds new renderer objects on every call. styleId, fixed at construction, picks the
 * branch. NONE gives null instead of an array, and every other constant gives a one-element
 * Renderer array.
 */
package app.audio;

import android.graphics.Color;
import android.graphics.Paint;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import me.bogerchan.niervisualizer.renderer.circle.CircleBarRenderer;
import me.bogerchan.niervisualizer.renderer.circle.CircleRenderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType1Renderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType2Renderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType3Renderer;
import me.bogerchan.niervisualizer.renderer.columnar.ColumnarType4Renderer;
import me.bogerchan.niervisualizer.renderer.line.LineRenderer;
import render.Renderer;

public final class VisualizerStyle extends Lambda implements Function0 {
    /**
     * Values 0 through 6 pick their own branch of invoke. Any other value, 7 for DEFAULT included,
     * falls to the circle renderer.
     */
    public final int styleId;
    public static final VisualizerStyle NONE = new VisualizerStyle(0, 0);
    /**
     * Ids map as follows: BARS, WAVE, CIRCLE and RIPPLE go to columnar renderer types 1 to 4,
     * SPECTRUM to a line renderer and PARTICLES to a circle bar renderer.
     */
    public static final VisualizerStyle BARS = new VisualizerStyle(0, 1);
    public static final VisualizerStyle WAVE = new VisualizerStyle(0, 2);
    public static final VisualizerStyle CIRCLE = new VisualizerStyle(0, 3);
    public static final VisualizerStyle RIPPLE = new VisualizerStyle(0, 4);
    public static final VisualizerStyle SPECTRUM = new VisualizerStyle(0, 5);
    public static final VisualizerStyle PARTICLES = new VisualizerStyle(0, 6);
    public static final VisualizerStyle DEFAULT = new VisualizerStyle(0, 7);

    @Override
    public final Object invoke() {
        // New Paint objects are made on each call, so renderers from separate calls share no paint
        // state.
        switch (this.styleId) {
            case 0:
                return null;
            case 1:
                return new Renderer[]{new ColumnarType1Renderer()};
            case 2:
                return new Renderer[]{new ColumnarType2Renderer()};
            case 3:
                return new Renderer[]{new ColumnarType3Renderer()};
            case 4:
                return new Renderer[]{new ColumnarType4Renderer()};
            case 5:
                // The line renderer gets two anti-aliased cyan paints of stroke width 5, a main
                // paint and a flash paint. Amplitude and color counter start at zero, flashing is
                // off and color cycling is on.
                LineRenderer renderer = new LineRenderer();
                renderer.mAmplitude = 0.0f;
                renderer.useFlashPaint = false;
                renderer.colorCounter = 0.0f;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                renderer.mPaint = paint;
                paint.setColor(Color.CYAN);
                paint.setStrokeWidth(5.0f);
                Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                renderer.mFlashPaint = paint2;
                paint2.setStrokeWidth(5.0f);
                paint2.setColor(Color.CYAN);
                renderer.mCycleColor = true;
                return new Renderer[]{renderer};
            case 6:
                return new Renderer[]{new CircleBarRenderer()};
            default:
                // The fallback circle renderer draws with one anti-aliased cyan paint of stroke
                // width 10, twice the line renderer's width, with color cycling on.
                CircleRenderer defaultRenderer = new CircleRenderer();
                Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                defaultRenderer.mPaint = paint3;
                paint3.setStrokeWidth(10.0f);
                paint3.setColor(Color.CYAN);
                defaultRenderer.mCycleColor = true;
                return new Renderer[]{defaultRenderer};
        }
    }

    public VisualizerStyle(int arity, int styleId) {
        super(arity);
        this.styleId = styleId;
    }
}
