package unnamed

import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationRequest
import java.util.concurrent.Executor

/**
 * Stand-in for AndroidX's LocationManagerCompat, through the platform's LocationRequest.
 */
object xr0 {
    @JvmStatic
    fun c(manager: LocationManager, provider: String, request: yr0, executor: Executor, listener: LocationListener) {
        val builder = LocationRequest.Builder(0L).setQuality(request.quality)
        if (request.minUpdateIntervalMillis != -1L) builder.setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)
        manager.requestLocationUpdates(provider, builder.build(), executor, listener)
    }

    @JvmStatic
    fun b(manager: LocationManager, listener: LocationListener) = manager.removeUpdates(listener)
}
