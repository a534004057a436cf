package unnamed

import android.content.pm.PackageManager
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks for location permission when it is missing and an activity can show the request, then
 * reads the current location through the [helper].
 */
class gr0(private val helper: LocationPermissionHelper) : fr0 {
    suspend fun a(input: gc, config: jc): sr0? {
        val activity = helper.activity
        if (!helper.hasLocationPermission() && activity != null) {
            val callback = CompletableDeferred<Any?>()
            helper.pendingCallback = callback
            py1.e0(activity, LocationPermissionHelper.LOCATION_PERMISSIONS, 19795)
            if (callback.await() != qr0.GRANTED) return null
        }
        return helper.requestLocation(input.a, config.a)
    }
}
