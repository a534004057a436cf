/*
 * Adapts a keyed run to a coroutine block: the launching scope is ignored and the action receives
 * the key.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the [scope]'s action for [key].
 */
class ScopeActionCoroutine(private val scope: KeyedRunScope, private val key: Any?, cont: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        scope.action(key)
    }
}
