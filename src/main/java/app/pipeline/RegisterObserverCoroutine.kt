/*
 * Adds a listener built on the producer scope to the player and suspends until that scope closes,
 * then invokes LambdaDispatcher with it.
 */
package app.pipeline

import androidx.media3.common.Player
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun registerObserverCoroutine(
    scope: ProducerScope<*>,
    owner: Player,
) {
    val registration = PlayerEventsListener(scope)
    owner.addListener(registration)
    scope.awaitClose { LambdaDispatcher(owner, 0, registration).invoke() }
}
