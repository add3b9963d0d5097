/*
 * Returns uri with segment appended as one more encoded path segment.
 */
@file:JvmName("UriUtils")

package app.util

import android.net.Uri

fun appendPath(uri: Uri, segment: String): Uri? = uri.buildUpon().appendPath(segment).build()
