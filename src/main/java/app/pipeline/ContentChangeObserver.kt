/*
 * Keeps a content query live for a flow. InitialQuery sends the first cursor,
 * ContentChangeObserver launches a fresh query each time the uri's content changes, and
 * QueryTeardown ends it all when the flow closes. The observer's queries and the teardown share
 * one signal holder, so the teardown can cancel whichever query holds the signal then.
 */
package app.pipeline

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/** Queries [uri] again, in [flow], each time its content changes. */
internal class ContentChangeObserver(
    private val flow: ProducerScope<Cursor?>,
    private val mutex: Mutex,
    private val signalHolder: Ref.ObjectRef<CancellationSignal>,
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val projection: Array<String>,
    private val extras: Bundle,
    handler: Handler,
) : ContentObserver(handler) {
    /**
     * Launching in the producer's scope makes each query a child of the flow's job, so closing the
     * flow cancels queries still running, and the callback itself never blocks.
     */
    override fun onChange(selfChange: Boolean) {
        flow.launch {
            queryCursorCoroutine(mutex, signalHolder, flow, resolver, uri, projection, extras)
        }
    }
}

/** The first query of [uri], sent to [flow]. */
internal class InitialQuery(
    private val flow: ProducerScope<Cursor?>,
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val projection: Array<String>,
    private val extras: Bundle,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This query has no cancellation signal. trySend fails when the channel is closed or full,
        // and the cursor is then closed so it is not left open.
        resolver.query(uri, projection, extras, null).let { cursor -> if (flow.trySend(cursor).isFailure) cursor?.close() }
    }
}

/** Closes a content query: the observer is unregistered and a running query cancelled. */
internal class QueryTeardown(
    private val resolver: ContentResolver,
    private val observer: ContentObserver,
    private val signalHolder: Ref.ObjectRef<CancellationSignal>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Unregistering first stops new change callbacks before the current query's signal is
        // cancelled.
        resolver.unregisterContentObserver(observer)
        signalHolder.element.cancel()
    }
}
