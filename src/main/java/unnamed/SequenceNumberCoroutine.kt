package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.withContext

/**
 * Increments the holder's counter and stores the new value in
 * [counterRef], runs [ct] for the [key] on the scope's context,
 * and emits an [or] when [notify] is set.
 */
class SequenceNumberCoroutine(
    private val counterRef: pb1,
    private val holder: ft,
    private val key: Any?,
    private val notify: Boolean,
) : suspend (g70) -> Unit {
    override suspend fun invoke(scope: g70) {
        val counters = holder.b()
        // The counter is incremented before the closed check, so a closed scope still consumes a
        // number.
        counterRef.p = (counters.b.q as AtomicInteger).incrementAndGet()
        if (scope.b.get()) {
            // This throws IllegalStateException.
            error("This scope has already been closed.")
        }
        withContext(scope.a, ct(scope, key, null))
        if (notify) {
            holder.v.tryEmit(
                or(
                    key?.hashCode() ?: 0,
                    counterRef.p,
                    key,
                )
            )
        }
    }
}
