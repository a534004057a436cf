/*
 * One listener is registered per provider in a location request. All of them share the list of
 * fixes and the set of remaining providers, and they race to resume the single continuation.
 */
package unnamed

import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationListenerCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Collects the fixes of one [provider] and resumes [cont] with the best one so far. With
 * [fineAccuracy] a network fix is only collected.
 */
class LocationUpdateListener(
    private val cont: CancellableContinuation<LocationResult?>,
    private val remaining: MutableSet<String>,
    private val provider: String,
    private val locations: java.util.ArrayList<Location>,
    private val helper: LocationPermissionHelper,
    private val fineAccuracy: Boolean,
) : LocationListenerCompat {
    override fun onLocationChanged(location: Location) {
        locations += location
        // A network fix is kept for later picking but never ends a fine request by itself.
        if (fineAccuracy && provider == LocationManager.NETWORK_PROVIDER) return
        // Only the first resume counts: the isActive check skips continuations already resumed or
        // cancelled, where a second resume would throw.
        if (cont.isActive) cont.resume(LocationPermissionHelper.pickBestLocation(locations))
    }

    override fun onProviderDisabled(provider: String) {
        // Passes this listener's own provider field, together with the shared set and fixes, to
        // resumeWhenEmpty.
        LocationUpdateCoroutine.resumeWhenEmpty(cont, remaining, locations, this.provider)
    }
}
