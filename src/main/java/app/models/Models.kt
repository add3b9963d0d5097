package app.models

import app.model.TextResource

typealias RequestSuccess<T> = result.LibrarySuccess<T>
typealias RequestFailure = result.Failure
typealias ResourceText = TextResource

/** A text given as it is. */
data class LiteralText(@JvmField val text: String)

/** A row of an information sheet: its [label] and the [info] it gives. */
data class InfoItem(@JvmField val identifier: String, @JvmField val label: ResourceText, @JvmField val info: LiteralText)
