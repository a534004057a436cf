package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * A keyed run's scope: the context [a] that the [c] action runs on, and [b], set once closed.
 */
class g70(val a: CoroutineContext, val c: suspend (Any?) -> Unit) {
    val b = AtomicBoolean()
}
