package unnamed

import kotlin.coroutines.Continuation

/**
 * Stand-in for the preferences DataStore's edit block: puts [flag] under [key].
 */
class io0(private val key: m81, private val flag: Boolean, cont: Continuation<*>?) :
    suspend (MutableMap<m81, Any?>) -> Unit {
    override suspend fun invoke(preferences: MutableMap<m81, Any?>) {
        preferences[key] = flag
    }
}
