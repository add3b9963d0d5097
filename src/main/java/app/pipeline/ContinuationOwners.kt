/*
 * Declares the suspend invoke contracts the continuations resume and the upstream type of string
 * resource ids. It also defines a collector that turns each id into formatted text before passing
 * it downstream.
 */
package app.pipeline

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The owner of the invoke call that ConsumerContinuation resumes. */
interface ConsumerFunction {
    suspend operator fun invoke(value: Any?): Any?
}

/** The owner of the invoke call that OwnerContinuation and ReceiverContinuation resume. */
interface OwnerFunction {
    suspend operator fun invoke(value: Any?): Any?
}

/** The upstream of FlowBuilder's kind 0: string resource ids. */
interface StringResourceIdFlow : Flow<Any?>

/** Emits, for each string resource id, its text formatted with [args]. */
class ContextArgsCollector(
    private val downstream: FlowCollector<Any?>,
    private val context: Context,
    private val args: Array<String>,
) : FlowCollector<Any?> {
    /**
     * Each value must be an Int resource id, or the cast throws. For example, a "%1$s of %2$s"
     * string with args ["2", "9"] emits "2 of 9".
     */
    override suspend fun emit(value: Any?) = downstream.emit(context.getString(value as Int, *args))
}
