package app.audio;

import android.graphics.Paint;
import kotlin.jvm.functions.Function0;

/**
 * Each constant picks renderers by styleId; invoke creates new renderer instances on every call,
 * so no two callers share one.
 */
public final class VisualizerStyle extends X3.j_2 implements Function0 {
    public final int styleId;
    public static final VisualizerStyle NONE = new VisualizerStyle(0, 0);
    public static final VisualizerStyle BARS = new VisualizerStyle(0, 1);
    public static final VisualizerStyle WAVE = new VisualizerStyle(0, 2);
    public static final VisualizerStyle CIRCLE = new VisualizerStyle(0, 3);
    public static final VisualizerStyle RIPPLE = new VisualizerStyle(0, 4);
    public static final VisualizerStyle SPECTRUM = new VisualizerStyle(0, 5);
    public static final VisualizerStyle PARTICLES = new VisualizerStyle(0, 6);
    public static final VisualizerStyle DEFAULT = new VisualizerStyle(0, 7);

    @Override
    public final Object invoke() {
        switch (this.styleId) {
            case 0:
                // NONE yields null, not an empty array.
                return null;
            case 1:
                return new B4.a_2[]{new D4.a_2()};
            case 2:
                return new B4.a_2[]{new D4.b_2()};
            case 3:
                return new B4.a_2[]{new D4.c_2()};
            case 4:
                return new B4.a_2[]{new D4.d_2()};
            case 5:
                // Both paints of this renderer get the same color and stroke width 5.
                E4.a_2 renderer = new E4.a_2();
                renderer.d = 0.0f;
                renderer.e = false;
                renderer.g = 0.0f;
                // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
                Paint paint = new Paint(1);
                renderer.a = paint;
                paint.setColor(-16711681);
                paint.setStrokeWidth(5.0f);
                Paint paint2 = new Paint(1);
                renderer.b = paint2;
                paint2.setStrokeWidth(5.0f);
                paint2.setColor(-16711681);
                renderer.c = true;
                return new B4.a_2[]{renderer};
            case 6:
                return new B4.a_2[]{new C4.a_2()};
            default:
                // DEFAULT and any styleId outside 0 to 6 fall through to this renderer with stroke
                // width 10.
                C4.b_2 defaultRenderer = new C4.b_2();
                Paint paint3 = new Paint(1);
                defaultRenderer.d = paint3;
                paint3.setStrokeWidth(10.0f);
                paint3.setColor(-16711681);
                defaultRenderer.e = true;
                return new B4.a_2[]{defaultRenderer};
        }
    }

    public VisualizerStyle(int arity, int styleId) {
        super(arity);
        this.styleId = styleId;
    }
}
