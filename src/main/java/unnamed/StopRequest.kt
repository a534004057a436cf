/*
 * The order matters: the Dart server is told to stop first, and only then is the handle cleared
 * and the service ended.
 */
package unnamed

import cn.gardevio.moodiary_native.McpKeepAliveService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Stops the [server], forgets it and ends the [service].
 */
class StopRequest(
    private val server: McpServerHandle,
    private val service: McpKeepAliveService,
    cont: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the Dart side replies; until it does, the service keeps running.
        server.stop()
        McpKeepAliveService.activeServer = null
        service.stopSelf()
    }
}
