/*
 * Process-wide mutable state flows: any code may write them, and collectors see the latest value.
 * Output starts as PCM 16-bit in PCM mode with no bitrate.
 */
package settings

import androidx.media3.common.C
import kotlinx.coroutines.flow.MutableStateFlow
import media.OutputMode

/** The audio output the playback service is set to: its encoding (a C.Encoding), its OutputMode id, its bitrate if any. */
object AudioSettings {
    @JvmField val outputFormat = MutableStateFlow<Int?>(C.ENCODING_PCM_16BIT)
    @JvmField val outputMode = MutableStateFlow<Int?>(OutputMode.PCM.id)
    @JvmField val bitrate = MutableStateFlow<Int?>(null)
}

/** The playback service's own state, null until it reports one. */
object PlaybackSettings {
    /**
     * It is typed Any?, so readers must cast what it holds.
     */
    @JvmField val playbackState = MutableStateFlow<Any?>(null)
}
