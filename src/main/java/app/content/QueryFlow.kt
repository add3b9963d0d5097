package app.content

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.pipeline.contentObserverQueryCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** A cursor over [uri] now, and a new one each time something below [uri] changes. */
fun ContentResolver.queryFlow(uri: Uri, projection: Array<String>, queryArgs: Bundle = Bundle()): Flow<Cursor?> =
    callbackFlow { contentObserverQueryCoroutine(this, this@queryFlow, uri, projection, queryArgs) }
