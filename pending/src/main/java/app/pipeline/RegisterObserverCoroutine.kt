package app.pipeline

import flows.CallbackFlows
import kotlinx.coroutines.channels.ProducerScope
import model.StateHolder

internal suspend fun registerObserverCoroutine(
    scope: ProducerScope<*>,
    owner: StateHolder,
) {
    val registration = ContentObserverRegistration(scope)
    owner.addListener(registration)
    // Suspends here until the producer scope is closed.
    CallbackFlows.awaitClosed(scope, LambdaDispatcher(owner, 0, registration))
}
