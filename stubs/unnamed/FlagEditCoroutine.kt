package unnamed

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation

/**
 * Stand-in for the preferences plugin's edit block: puts [flag] under [key].
 */
class FlagEditCoroutine(private val key: Preferences.Key<Boolean>, private val flag: Boolean, cont: Continuation<*>?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = flag
    }
}
