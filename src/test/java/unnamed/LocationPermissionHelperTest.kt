/*
 * Drives LocationPermissionHelper and the code built on it. The tests cover permission checks and
 * requests through an activity, choosing the best fix, and a current-location request that races
 * provider listeners against a timeout. They also cover the notification permission and its
 * settings screen, and the reply wrapper that turns results or exceptions into values. Calls start
 * on an unconfined dispatcher and run on the test thread until their first suspension. Shadows
 * then feed fixes, permission results and provider changes, and idling the main looper delivers
 * them. The helper's second constructor argument picks its system service: 0 gives a
 * LocationManager and 1 gives a NotificationManager.
 */
package unnamed

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.NotificationManager
import androidx.core.location.LocationRequestCompat
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationManager.FUSED_PROVIDER
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.location.LocationRequest
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import java.util.concurrent.Executor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LocationPermissionHelperTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts [block] on the test thread; listener callbacks come with [idle]. */
    private fun <T> start(block: suspend CoroutineScope.() -> T) =
        CoroutineScope(Dispatchers.Unconfined).async { block() }.also { idle() }

    /**
     * ageMs is applied by back-dating elapsedRealtimeNanos by ageMs * 1_000_000 ns; as the
     * expected results show, the third LocationResult field equals it, for example 3_599_000 in
     * and 3_599_000 out.
     */
    private fun fix(lat: Double, accuracy: Float?, ageMs: Long) = Location(GPS_PROVIDER).apply {
        latitude = lat
        // With null, the fix carries no accuracy at all, and pickBestLocation ranks such a fix
        // last even against a 100 m fix five seconds older.
        if (accuracy != null) this.accuracy = accuracy
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000
    }

    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun locationManager(helper: LocationPermissionHelper) =
        shadowOf(helper.systemService as LocationManager).apply {
            // Fused is turned off so that requests go to the GPS and network providers only, which
            // is why two listeners are expected.
            setProviderEnabled(FUSED_PROVIDER, false)
            setProviderEnabled(GPS_PROVIDER, true)
            setProviderEnabled(NETWORK_PROVIDER, true)
        }

    @Test
    fun currentLocationComesFromTheListenersOrTheTimeout() {
        val helper = LocationPermissionHelper(app, 0)
        val manager = locationManager(helper)
        // Without any location permission the call returns null before suspending, so getCompleted
        // works without idling.
        assertNull(start { helper.requestLocation(true, 60_000) }.getCompleted())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        manager.setProviderEnabled(GPS_PROVIDER, false)
        manager.setProviderEnabled(NETWORK_PROVIDER, false)
        // Permission alone is not enough: with both providers off there is nothing to listen to,
        // and the result is again null.
        assertNull(start { helper.requestLocation(true, 60_000) }.getCompleted())

        manager.setProviderEnabled(GPS_PROVIDER, true)
        manager.setProviderEnabled(NETWORK_PROVIDER, true)
        var call = start { helper.requestLocation(true, 60_000) }
        assertEquals(2, manager.locationUpdateListeners.size)
        manager.simulateLocation(NETWORK_PROVIDER, fix(1.0, 50f, 0))
        idle()
        // A 50 m network fix does not end this request; it is kept as a candidate.
        assertFalse(call.isCompleted)
        manager.simulateLocation(GPS_PROVIDER, fix(2.0, 5f, 0))
        idle()
        // The 5 m GPS fix ends the call, and every listener is unregistered on the way out.
        assertEquals(LocationResult(2.0, 0.0, 0), call.getCompleted())
        assertTrue(manager.locationUpdateListeners.isEmpty())

        // With fine, a network fix is only collected; the timeout returns it.
        call = start { helper.requestLocation(true, 100) }
        manager.simulateLocation(NETWORK_PROVIDER, fix(3.0, 50f, 0))
        idle()
        // await blocks until the 100 ms timeout fires, and the timeout then returns the collected
        // network fix instead of null.
        assertEquals(LocationResult(3.0, 0.0, 0), runBlocking { call.await() })
        assertTrue(manager.locationUpdateListeners.isEmpty())
    }

    @Test
    fun recentLocationAndEitherPermission() {
        val helper = LocationPermissionHelper(app, 0)
        val manager = locationManager(helper)
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        // Coarse permission alone counts as holding location permission.
        assertTrue(helper.hasLocationPermission())
        manager.setLastKnownLocation(GPS_PROVIDER, fix(1.0, 1f, 3_600_000))
        manager.setLastKnownLocation(NETWORK_PROVIDER, fix(2.0, 50f, 3_599_000))
        // The result keeps the chosen fix's age; here it is the network fix, which is one second
        // younger than the hour-old GPS fix.
        assertEquals(LocationResult(2.0, 0.0, 3_599_000), helper.getRecentLocation())
        shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        assertTrue(helper.hasLocationPermission())
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        assertFalse(helper.hasLocationPermission())
    }

    @Test
    fun locationPermissionIsAskedThroughGr0() {
        val activity = activity()
        // With an activity set, the helper can request permissions itself and can tell a permanent
        // denial apart.
        val helper = LocationPermissionHelper(app, 0).apply { this.activity = activity }
        val manager = locationManager(helper)
        // DENIED (empty results), then DENIED_FOREVER (no rationale) end the call.
        for (denied in listOf(intArrayOf(), intArrayOf(PERMISSION_DENIED, PERMISSION_DENIED))) {
            val call = start { LocationApiImpl(helper).getCurrentLocation(LocationInput(false), LocationConfig(60_000)) }
            // The request is made before the call first suspends, so it is already visible right
            // after start.
            val asked = shadowOf(activity).lastRequestedPermission
            assertEquals(19795, asked.requestCode)
            assertArrayEquals(LocationPermissionHelper.LOCATION_PERMISSIONS, asked.requestedPermissions)
            // Held now, so going on anyway would register listeners.
            shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
            // Request code 19795 routes the result to the pending location call.
            helper.onRequestPermissionsResult(19795, LocationPermissionHelper.LOCATION_PERMISSIONS, denied)
            assertNull(call.getCompleted())
            assertTrue(manager.locationUpdateListeners.isEmpty())
            // The permission is revoked again so that the next round asks once more.
            shadowOf(app).denyPermissions(ACCESS_COARSE_LOCATION)
        }
        val call = start { LocationApiImpl(helper).getCurrentLocation(LocationInput(false), LocationConfig(60_000)) }
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        // One grant out of the two is enough for the call to go on and register listeners.
        helper.onRequestPermissionsResult(
            19795, LocationPermissionHelper.LOCATION_PERMISSIONS, intArrayOf(PERMISSION_DENIED, PERMISSION_GRANTED),
        )
        idle()
        // Unlike the request made with true above, this call is ended by a 10 m network fix.
        manager.simulateLocation(NETWORK_PROVIDER, fix(4.0, 10f, 0))
        idle()
        assertEquals(LocationResult(4.0, 0.0, 0), call.getCompleted())
    }

    @Test
    fun notificationPermissionIsAskedOnceForTwoCalls() {
        val activity = activity()
        // Mode 1 gives a helper whose system service is a NotificationManager and which asks under
        // request code 19794.
        val helper = LocationPermissionHelper(app, 1).apply { this.activity = activity }
        val notifications = shadowOf(helper.systemService as NotificationManager)
        notifications.setNotificationsEnabled(false)
        val first = start { helper.checkNotificationPermission() }
        // The second call starts while the first is still waiting, and a single permission result
        // completes both.
        val second = start { helper.checkNotificationPermission() }
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(19794, asked.requestCode)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), asked.requestedPermissions)
        notifications.setNotificationsEnabled(true)
        // Notifications are enabled before the result arrives, so the grant is backed by the
        // manager's state and both calls return true.
        helper.onRequestPermissionsResult(19794, arrayOf(POST_NOTIFICATIONS), intArrayOf(PERMISSION_GRANTED))
        assertTrue(first.getCompleted())
        assertTrue(second.getCompleted())
        // A grant with notifications still disabled is not enough.
        notifications.setNotificationsEnabled(false)
        val third = start { helper.checkNotificationPermission() }
        helper.onRequestPermissionsResult(19794, arrayOf(POST_NOTIFICATIONS), intArrayOf(PERMISSION_GRANTED))
        assertFalse(third.getCompleted())
    }

    @Test
    fun notificationSettingsFallBackToAppDetails() {
        val helper = LocationPermissionHelper(app, 1)
        // By default the app-notification settings screen is started, with the package name passed
        // as an extra.
        helper.openNotificationSettings()
        var started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(app.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))

        val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(
            details,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Details" } },
        )
        // With checkActivities on, an intent needs a registered resolver to start; only the
        // details intent has one, so the helper ends on the package details screen with a package:
        // URI.
        shadowOf(app).checkActivities(true)
        helper.openNotificationSettings()
        started = shadowOf(app).nextStartedActivity
        assertEquals(details.action, started.action)
        assertEquals(details.data, started.data)
    }

    @Test
    fun asyncCallRepliesResultOrFailure() {
        val replies = ArrayList<Any?>()
        // A local function lets both runs append to replies, so replies[i] holds what the i-th run
        // reported.
        fun run(helper: LocationPermissionHelper) = start {
            FailureReporterCoroutine(LocationApiImpl(helper), LocationInput(false), LocationConfig(60_000), MethodResult { replies += it }).invoke(this)
        }
        val helper = LocationPermissionHelper(app, 0)
        val manager = locationManager(helper)
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        run(helper)
        manager.simulateLocation(NETWORK_PROVIDER, fix(5.0, 10f, 0))
        idle()
        // A success is reported as a one-element list holding the result.
        assertEquals(listOf(LocationResult(5.0, 0.0, 0)), replies[0])

        // A notification helper has no LocationManager, so the call throws.
        run(LocationPermissionHelper(app, 1))
        // A failure is reported as a three-element list: the exception's simple class name, its
        // toString, and then a text giving the cause and stack trace.
        val failure = replies[1] as List<*>
        assertEquals("ClassCastException", failure[0])
        assertTrue((failure[1] as String).startsWith("java.lang.ClassCastException"))
        assertTrue((failure[2] as String).startsWith("Cause: null, Stacktrace: java.lang.ClassCastException"))
    }

    @Test
    fun bestLocationRules() {
        fun best(vararg fixes: Location) = LocationPermissionHelper.pickBestLocation(fixes.toList())
        // With no fixes the result is null.
        assertNull(best())
        // Within two minutes of the newest fix, accuracy comes before age.
        assertEquals(LocationResult(2.0, 0.0, 130_000), best(fix(1.0, 50f, 10_000), fix(2.0, 5f, 130_000)))
        // Ages 10_000 and 130_000 differ by exactly 120_000 ms, which is still within two minutes,
        // so the older 5 m fix wins. At 130_001 the gap is 120_001 ms, so the newer 50 m fix wins.
        assertEquals(LocationResult(1.0, 0.0, 10_000), best(fix(1.0, 50f, 10_000), fix(2.0, 5f, 130_001)))
        // With equal accuracy the younger fix is chosen, whatever order the fixes come in.
        assertEquals(LocationResult(1.0, 0.0, 1_000), best(fix(2.0, 5f, 2_000), fix(1.0, 5f, 1_000)))
        // A missing accuracy comes last.
        assertEquals(LocationResult(2.0, 0.0, 5_000), best(fix(1.0, null, 0), fix(2.0, 100f, 5_000)))
    }

    @Test
    fun permissionResultOutcomes() {
        val helper = LocationPermissionHelper(app, 0)
        fun result(vararg grants: Int): Any? {
            val callback = CompletableDeferred<Any?>()
            helper.pendingCallback = callback
            // For the location code the result returns true, resolves the pending callback with a
            // status and clears it.
            assertTrue(helper.onRequestPermissionsResult(19795, LocationPermissionHelper.LOCATION_PERMISSIONS, grants))
            assertNull(helper.pendingCallback)
            return callback.getCompleted()
        }
        // Any single grant gives GRANTED; an empty results array, as Android delivers when the
        // request is interrupted, gives DENIED.
        assertEquals(PermissionStatus.GRANTED, result(PERMISSION_DENIED, PERMISSION_GRANTED))
        assertEquals(PermissionStatus.DENIED, result())
        // Without an activity, two denials give only DENIED. With an activity and no rationale
        // they become DENIED_FOREVER, and once a rationale would be shown they give DENIED again.
        assertEquals(PermissionStatus.DENIED, result(PERMISSION_DENIED, PERMISSION_DENIED))
        helper.activity = activity()
        assertEquals(PermissionStatus.DENIED_FOREVER, result(PERMISSION_DENIED, PERMISSION_DENIED))
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true)
        assertEquals(PermissionStatus.DENIED, result(PERMISSION_DENIED, PERMISSION_DENIED))
        // This helper does not claim the notification request code, so it returns false.
        assertFalse(helper.onRequestPermissionsResult(19794, LocationPermissionHelper.LOCATION_PERMISSIONS, intArrayOf()))
    }

    @Test
    fun refusingProviderIsDroppedFromThePool() {
        // This manager throws SecurityException when a GPS listener is registered, so the GPS
        // provider must be dropped while the rest go on.
        val refusing = object : LocationManager(app, android.location.ILocationManager.Default()) {
            override fun requestLocationUpdates(
                provider: String, request: LocationRequest, executor: Executor, listener: LocationListener,
            ) {
                if (provider == GPS_PROVIDER) throw SecurityException()
                super.requestLocationUpdates(provider, request, executor, listener)
            }
        }
        // Hands the refusing manager to the helper in place of the system one.
        val context = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == Context.LOCATION_SERVICE) refusing else super.getSystemService(name)
        }
        shadowOf(refusing).setProviderEnabled(NETWORK_PROVIDER, true)
        val listeners = ArrayList<LocationUpdateListener>()
        val call = start {
            // The collected list starts with a 5 m fix, so the call has something to return once
            // no provider is left.
            LocationUpdateCoroutine(
                listOf(GPS_PROVIDER, NETWORK_PROVIDER), LocationPermissionHelper(context, 0), LocationRequestCompat.Builder(0).build(),
                app.mainExecutor, listeners, arrayListOf(fix(1.0, 5f, 0)), false,
            ).invoke(this)
        }
        // Only the network listener was registered; the GPS provider was dropped when its
        // registration threw.
        assertEquals(1, listeners.size)
        assertFalse(call.isCompleted)
        // Once the last provider is gone too, the best collected fix is returned.
        shadowOf(refusing).setProviderEnabled(NETWORK_PROVIDER, false)
        // Disabling the network provider leaves no provider to wait on, so the call completes with
        // the best fix collected so far.
        idle()
        assertEquals(LocationResult(1.0, 0.0, 0), call.getCompleted())
    }
}
