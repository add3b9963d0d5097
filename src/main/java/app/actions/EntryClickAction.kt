package app.actions

import app.dispatch.ClickableEntry

/** What handles a tap on a list entry. */
interface ClickHandler

/** The tap on [entry], of [kind], for [handler] to run. */
class EntryClickAction(@JvmField val handler: ClickHandler, @JvmField val kind: Int, @JvmField val entry: ClickableEntry)
