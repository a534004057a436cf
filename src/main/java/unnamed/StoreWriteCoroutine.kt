package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a boolean preferences key for the supplied [name] and writes [flag]
 * under it through the store that [PreferencesStore.of] returns for the
 * holder's context, returning the store's result.
 */
class StoreWriteCoroutine(
    private val name: String,
    private val contextHolder: PreferencesPlugin,
    private val flag: Boolean,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val key = booleanPreferencesKey(name)
        val context = contextHolder.context
        val store = PreferencesStore.of(context)
        val update = FlagEditCoroutine(key, flag, null)
        // The store's result is returned unchanged.
        return store.edit(update)
    }
}
