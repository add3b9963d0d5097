/* Stand-in for a task's cancellation flag, which DispatchFunction kind 13 sets. */
package concurrent

import java.util.concurrent.atomic.AtomicBoolean

class CancellationListener {
    val cancelled = AtomicBoolean()
}
