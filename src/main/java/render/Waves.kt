/*
 * Waves keeps three buffers and a Smoother for the waveform and another set for the FFT, all
 * buffers starting empty. A Smoother turns the time since new data arrived into an eased blend
 * fraction.
 */
package render

import android.os.SystemClock

/** The capture buffers: each frame draws computed*, blended from prev* towards dest*. */
class Waves {
    val waveSmoother = Smoother()
    val fftSmoother = Smoother()
    var destWave = ByteArray(0)
    var prevWave = ByteArray(0)
    var computedWave = ByteArray(0)
    var destFft = ByteArray(0)
    var prevFft = ByteArray(0)
    var computedFft = ByteArray(0)
}

/** Blends over 300 ms after new data ([lastTime]); decelerating. */
class Smoother {
    var lastTime = 0L
    /** New data arrived, the blend is running. */
    var ready = false
    /** Whether the frame being drawn blends, as [progress] found it. */
    var active = false
        private set

    fun reset() {
        lastTime = SystemClock.elapsedRealtime()
        ready = true
    }

    fun progress(): Float {
        // active copies ready before this call can clear it, so the frame that reaches the end
        // still counts as blending.
        active = ready
        val fraction = ((SystemClock.elapsedRealtime() - lastTime) / 300f).coerceIn(0f, 1f)
        // The blend that reaches its end is the last one until new data.
        if (fraction == 1f) ready = false
        // Ease-out: at 150 ms the fraction is 0.5 and this returns 0.75; from 300 ms on it returns
        // 1.
        return 1 - (1 - fraction) * (1 - fraction)
    }
}
