package render

import android.view.SurfaceView

/** What a render run draws: [renderers] on [surface], fed with captures of [size] bytes. */
class RenderCore(val size: Int, val surface: SurfaceView, val renderers: Array<Renderer>)
