/*
 * Turns shared preferences into a flow. PreferenceChangeBlock sends the current read, registers a
 * PreferenceChangeListener that reads again on each change to one of the keys, and holds the
 * producer open until it closes. savePreference hands a sorting rule to PreferenceUtilsKt, and
 * StorageHost is the callback for storage volume changes.
 */
package app.pipeline

import android.content.SharedPreferences
import kotlin.coroutines.Continuation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/** Sends what [getter] reads from [preferences] whenever one of [keys] changes. */
class PreferenceChangeListener(
    private val scope: ProducerScope<Any?>,
    private val getter: (SharedPreferences) -> Any?,
    private val keys: Array<String>,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        // A null key, or any key not in keys, sends nothing. Each match reads the value again
        // through getter rather than using the key.
        if (key in keys) scope.trySend(getter(preferences))
    }
}

/** The block of observePreferences' flow: the value now, then again on each change of [keys]. */
class PreferenceChangeBlock(
    private val preferences: SharedPreferences,
    private val getter: (SharedPreferences) -> Any?,
    private val keys: Array<String>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (ProducerScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any?>) {
        scope.trySend(getter(preferences))
        val listener = PreferenceChangeListener(scope, getter, keys)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // awaitClose suspends until the flow is closed or cancelled, keeping the listener
        // registered for the flow's lifetime. It then runs LambdaDispatcher with that listener.
        scope.awaitClose { LambdaDispatcher(preferences, 1, listener).invoke() }
    }
}

/** Saves [query] under [strategyKey] and [reverseKey]. */
fun SharedPreferences.savePreference(strategyKey: String, reverseKey: String, query: search.SortingRule) =
    PreferenceUtilsKt.savePreference(this, strategyKey, reverseKey, query)

/** Told by StorageListener that a storage volume changed state. */
fun interface StorageHost {
    fun notifyChanged()
}
