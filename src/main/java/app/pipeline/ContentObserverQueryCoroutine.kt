/*
 * Feeds cursors for a content URI into a producer channel: it registers an observer, launches an
 * initial query on the IO dispatcher, and suspends until the channel closes. The observer receives
 * the shared mutex and cancellation-signal holder.
 */
package app.pipeline

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

internal suspend fun contentObserverQueryCoroutine(
    flow: ProducerScope<Cursor?>,
    resolver: ContentResolver,
    uri: Uri,
    projection: Array<String>,
    extras: Bundle,
) {
    // Starts non-null because queryCursorCoroutine cancels the held signal before swapping in a
    // new one.
    val signalHolder = Ref.ObjectRef<CancellationSignal>().apply { element = CancellationSignal() }
    val mutex = Mutex()
    val observer =
        ContentChangeObserver(
            flow = flow,
            mutex = mutex,
            signalHolder = signalHolder,
            resolver = resolver,
            uri = uri,
            projection = projection,
            extras = extras,
            handler = Handler(Looper.getMainLooper()),
        )

    // Passing true also reports changes to descendant URIs.
    resolver.registerContentObserver(uri, true, observer)

    flow.launch(
        Dispatchers.IO,
        block = InitialQuery(flow, resolver, uri, projection, extras),
    )

    // Runs once the channel is closed or the producer is cancelled.
    flow.awaitClose(
        QueryTeardown(resolver, observer, signalHolder, 0),
    )
}
