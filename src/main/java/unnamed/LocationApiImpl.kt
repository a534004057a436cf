/*
 * Bridges the suspending channel call to the permission dialog through a deferred that the
 * permission result completes.
 */
package unnamed

import androidx.core.app.ActivityCompat
import kotlinx.coroutines.CompletableDeferred

/**
 * Asks for location permission when it is missing and an activity can show the request, then
 * reads the current location through the [helper].
 */
class LocationApiImpl(private val helper: LocationPermissionHelper) : LocationApi {
    override suspend fun getCurrentLocation(input: LocationInput, config: LocationConfig): LocationResult? {
        val activity = helper.activity
        // Without an activity no dialog can be shown, so the read goes ahead without asking.
        if (!helper.hasLocationPermission() && activity != null) {
            val callback = CompletableDeferred<Any?>()
            // Stored on the helper before the request goes out, so the permission result can
            // complete it; a second concurrent call replaces it.
            helper.pendingCallback = callback
            ActivityCompat.requestPermissions(
                activity,
                LocationPermissionHelper.LOCATION_PERMISSIONS,
                LocationPermissionHelper.LOCATION_REQUEST_CODE,
            )
            // DENIED and DENIED_FOREVER both end the call with null.
            if (callback.await() != PermissionStatus.GRANTED) return null
        }
        return helper.requestLocation(input.fine, config.timeoutMs)
    }
}
