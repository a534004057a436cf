/*
 * Shares one counter and one event flow among keyed runs; the flow buffers up to 64 events for
 * slow collectors before emit suspends.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Holds the sequence counter of keyed runs and the flow that their events go out on.
 */
class KeyedRunHolder {
    val events = MutableSharedFlow<KeyedRunEvent>(extraBufferCapacity = 64)
    val sequence = AtomicInteger()
}
