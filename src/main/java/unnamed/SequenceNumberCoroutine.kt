package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * Increments the holder's counter and stores the new value in
 * [counterRef], runs [ScopeActionCoroutine] for the [key] on the scope's context,
 * and emits a [KeyedRunEvent] when [notify] is set.
 */
class SequenceNumberCoroutine(
    private val counterRef: Ref.IntRef,
    private val holder: KeyedRunHolder,
    private val key: Any?,
    private val notify: Boolean,
) : suspend (KeyedRunScope) -> Unit {
    override suspend fun invoke(scope: KeyedRunScope) {
        // The counter is incremented before the closed check, so a closed scope still consumes a
        // number.
        counterRef.element = holder.sequence.incrementAndGet()
        if (scope.closed.get()) {
            // This throws IllegalStateException.
            error("This scope has already been closed.")
        }
        withContext(scope.context, ScopeActionCoroutine(scope, key, null))
        if (notify) {
            holder.events.tryEmit(
                KeyedRunEvent(
                    key?.hashCode() ?: 0,
                    counterRef.element,
                    key,
                )
            )
        }
    }
}
