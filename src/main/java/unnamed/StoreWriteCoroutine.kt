package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Builds an [m81] for the supplied [name] and writes [flag]
 * under it through the store that [mm1.a] returns for the
 * holder's context, returning the store's result.
 */
class StoreWriteCoroutine(
    private val name: String,
    private val contextHolder: lm1,
    private val flag: Boolean,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val key = m81(name)
        val context = contextHolder.context
        val store = mm1.a(context)
        val update = io0(key, flag, null)
        val edit = j81(update, null, 1)
        // This throws ClassCastException unless the store is an av0. The store's result is
        // returned unchanged.
        return (store as av0).g(edit)
    }
}
