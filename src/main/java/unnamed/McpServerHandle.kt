package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The MCP server that runs on the Dart side, reached through the activity's [messenger].
 */
class McpServerHandle(private val messenger: BinaryMessenger) {
    /**
     * Returns once the Dart side has answered the stop message.
     */
    suspend fun stop() = suspendCancellableCoroutine<Unit> { cont ->
        ChannelRequest(
            messenger,
            "dev.flutter.pigeon.moodiary_native.McpServerApi.stop",
            BackgroundKeepAliveSetup.messageCodec.value as MessageCodec,
            null,
        ).send(null) { cont.resume(Unit) }
    }
}
