package app.pipeline

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun queryCursorCoroutine(
    mutex: Mutex,
    signalHolder: Ref.ObjectRef<CancellationSignal>,
    flow: ProducerScope<Cursor?>,
    resolver: ContentResolver,
    uri: Uri,
    projection: Array<String>,
    extras: Bundle,
) {
    // Cancel any in-flight query and swap in a fresh signal, which this query keeps.
    val signal = mutex.withLock {
        signalHolder.element.cancel()
        CancellationSignal().also { signalHolder.element = it }
    }
    // Any exception from the query is dropped and nothing is sent, including cancellation by a
    // newer call.
    runCatching {
        val cursor = resolver.query(uri, projection, extras, signal)
        // A closed or full channel takes no cursor, so it is closed here.
        if (flow.trySend(cursor).isFailure) cursor?.close()
    }
}
