/*
 * Robolectric tests of the keep-alive path from both ends. They build the service directly from
 * intents and check its notification. They drive its stop action against a bare BinaryMessenger
 * that answers the stop channel. They also send channel calls through a launched MainActivity and
 * check what NativePlugin does. A shared helper sends one channel message and returns whatever
 * reply came back synchronously.
 */
package cn.gardevio.moodiary_native

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import cn.gardevio.moodiary.MainActivity
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BackgroundKeepAliveSetup
import unnamed.BinaryMessenger
import unnamed.ChannelRequest
import unnamed.McpServerHandle
import unnamed.StandardMessageCodec

@RunWith(RobolectricTestRunner::class)
class KeepAliveTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefix = "cn.gardevio.moodiary_native."

    @After
    fun forgetServer() {
        // activeServer is static, so a handle left by one test would change how another test's
        // stop action behaves.
        McpKeepAliveService.activeServer = null
    }

    private fun call(messenger: BinaryMessenger, method: String, message: Any?): Any? {
        // The initial string tells no reply at all apart from a null reply; once the handlers are
        // removed the reply is null, not this string.
        var reply: Any? = "no reply"
        ChannelRequest(messenger, "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.$method", StandardMessageCodec(), null)
            .send(message) { reply = it }
        return reply
    }

    /**
     * create followed by startCommand with flags 0 and start id 1 delivers this intent the way a
     * started service receives it.
     */
    private fun start(intent: Intent) = Robolectric.buildService(McpKeepAliveService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun startPostsTheOngoingKeepAliveNotification() {
        val service = start(
            Intent().putExtra(prefix + "keepAliveText", "Server running")
                .putExtra(prefix + "keepAliveStopLabel", "Stop")
                .putExtra(prefix + "keepAliveChannelName", "Keep-alive"),
        ).get()

        val shadow = shadowOf(service)
        // The same fixed id that NotificationHelper uses.
        assertEquals(4201, shadow.lastForegroundNotificationId)
        val notification = shadow.lastForegroundNotification
        // The title is not among the extras, so the service supplies it itself.
        assertEquals("Diary", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Server running", notification.extras.getString(Notification.EXTRA_TEXT))
        // An ongoing notification can't be swiped away while the server runs.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("mcp_keep_alive", notification.channelId)
        assertEquals("Stop", notification.actions.single().title)
        // The stop button's PendingIntent carries the STOP_MCP action that a later startCommand
        // handles.
        assertEquals(prefix + "STOP_MCP", shadowOf(notification.actions.single().actionIntent).savedIntent.action)
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // The channel-name extra becomes the user-visible name of channel mcp_keep_alive.
        assertEquals("Keep-alive", manager.getNotificationChannel("mcp_keep_alive").name)

        val bare = start(Intent()).get()
        // With no extras the text is empty rather than null.
        assertEquals("", shadowOf(bare).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun stopActionStopsTheServerThenTheService() {
        val messenger = BinaryMessenger()
        var stopMessages = 0
        // Counts stop messages and replies at once, which lets McpServerHandle.stop resume.
        messenger.setMessageHandler("dev.flutter.pigeon.moodiary_native.McpServerApi.stop") { _, reply ->
            stopMessages++
            reply.reply(null)
        }
        McpKeepAliveService.activeServer = McpServerHandle(messenger)

        val controller = start(Intent().setAction(prefix + "STOP_MCP"))
        val service = controller.get()
        // The stop runs on a coroutine, so the test polls up to 5000 ms for stopSelf instead of
        // asserting at once.
        val deadline = System.currentTimeMillis() + 5000
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(10)

        assertTrue(shadowOf(service).isStoppedBySelf)
        // Exactly one stop message reaches the server per stop action.
        assertEquals(1, stopMessages)
        // The handle is cleared only after the server replied.
        assertNull(McpKeepAliveService.activeServer)
        controller.destroy()
        // Destroying the service cancels its scope's Job.
        assertTrue(service.scope.coroutineContext[Job]!!.isCancelled)
        // Destroying the service also takes it out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun stopActionWithoutAServerStopsAtOnce() {
        // With no handle there is nothing to wait for, so stopSelf has already happened when start
        // returns.
        val service = start(Intent().setAction(prefix + "STOP_MCP")).get()
        assertTrue(shadowOf(service).isStoppedBySelf)
        // This path never posts the foreground notification.
        assertNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun channelApiReachesTheNativePlugin() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val messenger = activity.messenger
        val shadowActivity = shadowOf(activity)

        assertEquals(listOf(false), call(messenger, "isExempt", null))
        // Granting the exemption on the shadow changes the next isExempt reply.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        assertEquals(listOf(true), call(messenger, "isExempt", null))

        // Calls without a result reply [null]; each settings screen is recorded as a started
        // activity.
        assertEquals(listOf(null), call(messenger, "requestExemption", null))
        val exemption = shadowActivity.nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, exemption.action)
        // The intent data names this package with the package: prefix.
        assertEquals("package:cn.gardevio.moodiary", exemption.dataString)
        assertEquals(listOf(null), call(messenger, "openAppSettings", null))
        val settings = shadowActivity.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:cn.gardevio.moodiary", settings.dataString)

        // The message carries the four setKeepAlive arguments in order.
        assertEquals(listOf(null), call(messenger, "setKeepAlive", listOf(true, "Running", "Stop", "Keep-alive")))
        assertNotNull(McpKeepAliveService.activeServer)
        // The started service intent carries the three extras under the package prefix.
        val started = shadowActivity.nextStartedService
        assertEquals(McpKeepAliveService::class.java.name, started.component!!.className)
        assertEquals("Running", started.getStringExtra(prefix + "keepAliveText"))
        assertEquals("Stop", started.getStringExtra(prefix + "keepAliveStopLabel"))
        assertEquals("Keep-alive", started.getStringExtra(prefix + "keepAliveChannelName"))

        // Disabling clears the handle and stops the service; the three strings are not used.
        assertEquals(listOf(null), call(messenger, "setKeepAlive", listOf(false, "", "", "")))
        assertNull(McpKeepAliveService.activeServer)
        assertEquals(McpKeepAliveService::class.java.name, shadowActivity.nextStoppedService.component!!.className)
    }

    @Test
    fun failedCallRepliesTheErrorListAndANullApiRemovesTheHandlers() {
        val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().messenger

        // A one-item list breaks the Boolean cast, so the reply is the three-item error list,
        // still delivered as a success.
        val error = call(messenger, "setKeepAlive", listOf("yes")) as List<*>
        assertEquals(3, error.size)
        assertEquals("ClassCastException", error[0])

        // Setting up again with a null api unregisters all four channels.
        BackgroundKeepAliveSetup.setUp(BackgroundKeepAliveSetup.INSTANCE, messenger, null)
        for (method in listOf("isExempt", "requestExemption", "setKeepAlive", "openAppSettings")) {
            // With no handler the reply is null rather than the initial string, so every call is
            // still answered.
            assertNull(call(messenger, method, null))
        }
    }
}
