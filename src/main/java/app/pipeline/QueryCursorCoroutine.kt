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
    // Cancel any in-flight query and swap in a fresh signal for the next one.
    mutex.withLock {
        signalHolder.element.cancel()
        signalHolder.element = CancellationSignal()
    }
    // Any exception from the query is dropped and nothing is sent, including cancellation by a
    // newer call.
    runCatching {
        val cursor = resolver.query(uri, projection, extras, signalHolder.element)
        // The trySend result is ignored, so a closed or full channel loses this cursor.
        flow.trySend(cursor)
    }
}
