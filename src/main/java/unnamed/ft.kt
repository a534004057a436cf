package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the sequence counter of keyed runs and the flow that their events go out on.
 */
class ft {
    val v = MutableSharedFlow<or>(extraBufferCapacity = 64)
    private val counters = Counters()

    fun b(): Counters = counters

    class Counters {
        val b = Counter()
    }

    class Counter {
        val q: Any = AtomicInteger()
    }
}
