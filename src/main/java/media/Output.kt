/*
 * Describes audio output: the encodings with their display names, the output modes, and what the
 * current track decodes to. FormatCatalog looks a format up by its encoding and adapts flows whose
 * values are result states, keying on LibrarySuccess. FlowCombiner pairs the latest values of two
 * flows.
 */
package media

import androidx.media3.common.C
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import result.Failure
import result.LibrarySuccess
import result.ResultStatus

/** An audio encoding (a C.Encoding value) and how it is named. */
enum class OutputFormat(val encoding: Int, val label: String) {
    PCM_8BIT(C.ENCODING_PCM_8BIT, "PCM 8-bit"),
    PCM_16BIT(C.ENCODING_PCM_16BIT, "PCM 16-bit"),
    PCM_24BIT(C.ENCODING_PCM_24BIT, "PCM 24-bit"),
    PCM_32BIT(C.ENCODING_PCM_32BIT, "PCM 32-bit"),
    PCM_FLOAT(C.ENCODING_PCM_FLOAT, "PCM float"),
    MP3(C.ENCODING_MP3, "MP3"),
    /**
     * Only the AAC LC encoding is listed, so fromId of any other AAC profile gives null.
     */
    AAC(C.ENCODING_AAC_LC, "AAC"),
    AC3(C.ENCODING_AC3, "AC-3"),
    E_AC3(C.ENCODING_E_AC3, "E-AC-3"),
    DTS(C.ENCODING_DTS, "DTS"),
    OPUS(C.ENCODING_OPUS, "Opus"),
}

/** How the audio reaches the output: decoded to PCM, offloaded to the hardware, or passed through as is. */
enum class OutputMode(@JvmField val id: Int) { PCM(0), OFFLOAD(1), PASSTHROUGH(2) }

/** What the current track is decoded to. */
data class TrackInfo(val sampleRate: Int?, val channelCount: Int?, val outputFormat: OutputFormat?)

object FormatCatalog {
    /** The format of that C.Encoding value, null when it names none. */
    @JvmStatic
    fun fromId(encoding: Int): OutputFormat? = OutputFormat.entries.firstOrNull { it.encoding == encoding }

    /** The flow's results, with an error it throws as an IO failure. */
    @JvmStatic
    fun asResult(flow: Flow<Any?>): Flow<Any?> = flow.catch { emit(Failure(ResultStatus.IO, it)) }

    /** For each state, what [merge] makes of it and of what [select] takes from its data if it is a success. */
    @JvmStatic
    fun mapResult(state: StateFlow<Any?>, select: suspend (Any?) -> Any?, merge: suspend (Any?, Any?) -> Any?): Flow<Any?> =
        state.map { merge(it, (it as? LibrarySuccess<*>)?.let { success -> select(success.data) }) }

    /** The data of each success. */
    @JvmStatic
    fun resultData(state: StateFlow<Any?>): Flow<Any?> = state.mapNotNull { (it as? LibrarySuccess<*>)?.data }
}

/** Puts the latest values of two flows together. */
class FlowCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") mode: Int,
) : suspend (Any?, Any?) -> Any? {
    /**
     * The constructor arguments are not kept; the result is always a Pair of both values in
     * argument order.
     */
    override suspend fun invoke(first: Any?, second: Any?): Any? = first to second
}
