/*
 * Pairs a run's action with its context; the atomic flag can be read and set from any thread
 * without locking.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * A keyed run's scope: the [context] that the [action] runs on, and [closed], set once closed.
 */
class KeyedRunScope(val context: CoroutineContext, val action: suspend (Any?) -> Unit) {
    val closed = AtomicBoolean()
}
