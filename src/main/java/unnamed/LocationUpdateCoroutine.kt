package unnamed

import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers a listener on every given [LocationManager] provider and
 * suspends until a listener resumes the continuation, or until every
 * provider has refused the request, in which case the best of the
 * collected [locations] is returned. The caller wraps this in [withTimeoutOrNull]
 * with the overall timeout and removes the registered [listeners]
 * afterwards.
 */
class LocationUpdateCoroutine(
    private val providers: List<String>,
    private val helper: LocationPermissionHelper,
    private val request: LocationRequestCompat,
    private val executor: Executor,
    private val listeners: java.util.ArrayList<LocationUpdateListener>,
    private val locations: java.util.ArrayList<Location>,
    private val fineAccuracy: Boolean,
) : suspend (CoroutineScope) -> Any? {
    companion object {
        /**
         * Drops [provider] from [remaining] and, once no provider is
         * left, resumes [cont] with the best collected fix.
         */
        fun resumeWhenEmpty(
            cont: CancellableContinuation<LocationResult?>,
            remaining: MutableSet<String>,
            locations: java.util.ArrayList<Location>,
            provider: String,
        ) {
            // The isActive check comes first, so a continuation that is already resumed or
            // cancelled is never resumed again, which would throw. remove() returns false for a
            // provider already dropped, so a repeated failure cannot trigger a second resume.
            if (cont.isActive && remaining.remove(provider) && remaining.isEmpty()) {
                // This resumes with null when no fix has been collected.
                cont.resume(LocationPermissionHelper.pickBestLocation(locations))
            }
        }
    }

    /**
     * If every registration succeeds and no listener resumes, this stays suspended until the
     * caller's timeout cancels it.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = suspendCancellableCoroutine<LocationResult?> { cont ->
        val remaining = providers.toMutableSet()
        for (provider in providers) {
            // Once a failure or a listener has resumed the continuation, or it was cancelled, no
            // more listeners are registered.
            if (!cont.isActive) break
            val listener = LocationUpdateListener(
                cont, remaining, provider, locations, helper, fineAccuracy,
            )
            // Registered listeners are kept so the caller can
            // unregister them once this returns.
            try {
                LocationManagerCompat.requestLocationUpdates(
                    helper.systemService as LocationManager,
                    provider,
                    request,
                    executor,
                    listener,
                )
                // A listener is added only after registration succeeds, so the caller unregisters
                // only listeners that were actually registered.
                listeners += listener
            } catch (e: SecurityException) {
                // The provider refused the request — drop it
                // from the pool and check whether we should resume.
                resumeWhenEmpty(cont, remaining, locations, provider)
            } catch (e: IllegalArgumentException) {
                // This is handled the same as a refused permission.
                resumeWhenEmpty(cont, remaining, locations, provider)
            }
        }
    }
}
