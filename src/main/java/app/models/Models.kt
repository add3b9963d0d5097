package app.models

import app.model.TextResource

/** A text given as it is. */
data class LiteralText(@JvmField val text: String)

/** A row of an information sheet: its [label] and the [info] it gives. */
data class InfoItem(@JvmField val identifier: String, @JvmField val label: TextResource, @JvmField val info: LiteralText)
