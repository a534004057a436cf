/*
 * Robolectric tests of the launched activity. One test checks that e.i is set only on ranchu
 * hardware and that the keep-alive channel answers right after launch. The other checks that a
 * configuration change or a new intent clears the controller's saved-state mark.
 */
package cn.gardevio.moodiary

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import io.flutter.embedding.engine.renderer.e
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import unnamed.ChannelRequest
import unnamed.StandardMessageCodec

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun resetRendererFlag() {
        // e.i is static and survives between tests, so it is reset after each one.
        e.i = false
    }

    @Test
    fun launchSetsTheRendererFlagOnlyOnTheEmulatorAndRegistersTheChannelApi() {
        ShadowBuild.setHardware("qcom")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // With qcom hardware, launching leaves e.i false.
        assertFalse(e.i)

        ShadowBuild.setHardware("ranchu")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(e.i)
        var reply: Any? = null
        // The reply arrives synchronously, so reply is already set when send returns.
        ChannelRequest(
            activity.messenger,
            "dev.flutter.pigeon.moodiary_native.BackgroundKeepAliveApi.isExempt",
            StandardMessageCodec(),
            null,
        ).send(null) { reply = it }
        // [false]: no exemption has been granted in this environment.
        assertEquals(listOf(false), reply)
    }

    @Test
    fun configurationChangeAndNewIntentMakeTheSavedStateStale() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        controller.saveInstanceState(Bundle())
        // saveInstanceState marks the state as saved.
        assertTrue(activity.controller.stateSaved)
        val landscape = Configuration(activity.resources.configuration)
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE
        controller.configurationChange(landscape)
        // A configuration change clears the mark, yet the activity is not recreated, as the next
        // check shows.
        assertFalse(activity.controller.stateSaved)
        assertTrue(controller.get() === activity)

        controller.saveInstanceState(Bundle())
        // A new intent clears the mark as well.
        controller.newIntent(Intent(Intent.ACTION_VIEW))
        assertFalse(activity.controller.stateSaved)
    }
}
