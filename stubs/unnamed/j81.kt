package unnamed

import kotlin.coroutines.Continuation

/**
 * Stand-in for the preferences DataStore's edit: runs [update] on a copy of the preferences and
 * returns the copy.
 */
class j81(private val update: io0, cont: Continuation<*>?, private val kind: Int) :
    suspend (Map<m81, Any?>) -> Map<m81, Any?> {
    override suspend fun invoke(preferences: Map<m81, Any?>): Map<m81, Any?> =
        preferences.toMutableMap().also { update(it) }
}
