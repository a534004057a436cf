package unnamed

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.location.LocationRequestCompat
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Access to location and notification permissions
 * on Android. A [kind] of 1 makes this a notification
 * helper; any other kind makes it a location helper.
 *
 * @constructor Construct a permission helper for the
 * given [context] and caller kind.
 *
 * @param context Context used for system services,
 * permission checks and starting activities. This will
 * be held as a reference, so be careful to avoid memory
 * leaks.
 * @param kind The kind of caller this helper is
 * attached to.
 * @see RequestPermissionsResultListener
 * @see v71
 * @see u21
 */
class LocationPermissionHelper(
    context: Context,
    kind: Int,
) : RequestPermissionsResultListener, v71, u21 {
    companion object {
        /** The request code of the location permission request, which [LocationApiImpl] makes. */
        const val LOCATION_REQUEST_CODE = 19795

        val LOCATION_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )

        /**
         * Convert a [Location] fix into a [LocationData] whose age is
         * measured against [nowNanos].
         */
        fun toLocationData(location: Location, nowNanos: Long): LocationData {
            // A fix stamped later than nowNanos gets age 0. For example, a difference of
            // 5_500_000_000 ns gives an age of 5500 ms.
            val ageMillis = (nowNanos - location.elapsedRealtimeNanos).coerceAtLeast(0L) / 1_000_000L
            return LocationData(
                ageMillis,
                if (location.hasAccuracy()) location.accuracy else null,
                location.latitude,
                location.longitude,
            )
        }

        /**
         * [LocationData.accuracy] with missing and non-positive values
         * treated as worse than any real accuracy.
         */
        private fun accuracyOrInfinity(location: LocationData): Float = location.accuracy
            ?.takeIf { it > 0f }
            ?: Float.POSITIVE_INFINITY

        /**
         * Pick the best fix from the supplied candidates:
         * among the fixes at most two minutes older than the
         * newest one, the most accurate, ties going to the newer.
         */
        fun pickBestLocation(candidates: List<Location>): LocationResult? {
            val nowNanos = SystemClock.elapsedRealtimeNanos()
            val all = candidates.map { toLocationData(it, nowNanos) }
            // A smaller age means a newer fix. An empty candidate list yields null.
            val newest = all.minOfOrNull { it.ageMillis } ?: return null
            // For example, if the newest fix is 10_000 ms old, a fix 130_000 ms old is kept and
            // one 130_001 ms old is dropped.
            val pool = all.filter { it.ageMillis - newest <= 120_000L }
            // A smaller accuracy value wins, and a smaller age breaks ties.
            return pool.minWithOrNull(compareBy<LocationData>({ accuracyOrInfinity(it) }, { it.ageMillis }))
                ?.let { LocationResult(it.latitude, it.longitude, it.ageMillis) }
        }
    }

    val context: Context
    val kind: Int
    val systemService: Any
    var activity: Activity? = null
    var pendingCallback: CompletableDeferred<Any?>? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean = when (kind) {
        0 -> if (requestCode == LOCATION_REQUEST_CODE) {
            val result = permissionResult(grantResults)
            val callback = pendingCallback
            // The callback is cleared before it is invoked, so it fires once and a later request
            // can install its own.
            pendingCallback = null
            callback?.complete(result)
            true
        } else {
            false
        }

        else -> if (requestCode == 19794) {
            val notificationIndex = permissions.indexOf(Manifest.permission.POST_NOTIFICATIONS)
            // When the permission is absent from the array, indexOf gives -1 and getOrNull gives
            // null, which counts as not granted.
            val status = grantResults.getOrNull(notificationIndex)
            // A grant alone is not enough; notifications must also be enabled for the app.
            val enabled = status == PackageManager.PERMISSION_GRANTED &&
                    (systemService as NotificationManager).areNotificationsEnabled()
            val callback = pendingCallback
            pendingCallback = null
            callback?.complete(enabled)
            true
        } else {
            false
        }
    }

    private fun permissionResult(grantResults: IntArray): PermissionStatus = when {
        // Empty results count as a plain denial.
        grantResults.isEmpty() -> PermissionStatus.DENIED
        // Either fine or coarse being granted counts as granted.
        grantResults.any { it == PackageManager.PERMISSION_GRANTED } -> PermissionStatus.GRANTED
        else -> {
            // Without an activity the rationale cannot be checked, so the result stays DENIED
            // rather than DENIED_FOREVER.
            val locationActivity = activity
                ?: return PermissionStatus.DENIED
            // The result is DENIED_FOREVER only when neither location permission would show a
            // rationale.
            if (LOCATION_PERMISSIONS.all { permission ->
                    !shouldShowRationale(locationActivity, permission)
                }) {
                PermissionStatus.DENIED_FOREVER
            } else {
                PermissionStatus.DENIED
            }
        }
    }

    private fun shouldShowRationale(activity: Activity, permission: String): Boolean =
        when {
            // Below API 33 this always reports false for POST_NOTIFICATIONS.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(
                Manifest.permission.POST_NOTIFICATIONS,
                permission,
            ) -> false

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 ->
                activity.shouldShowRequestPermissionRationale(permission)

            // Only API 31 uses reflection; a failed lookup or call falls back to the activity.
            Build.VERSION.SDK_INT == Build.VERSION_CODES.S -> try {
                // On API 31 the check is looked up on PackageManager by
                // reflection, falling back to the activity if that fails.
                val packageManager = activity.application.packageManager
                PackageManager::class.java.getMethod(
                    "shouldShowRequestPermissionRationale",
                    String::class.java,
                ).invoke(
                    packageManager,
                    permission,
                ) as Boolean
            } catch (e: NoSuchMethodException) {
                activity.shouldShowRequestPermissionRationale(permission)
            } catch (e: InvocationTargetException) {
                activity.shouldShowRequestPermissionRationale(permission)
            } catch (e: IllegalAccessException) {
                activity.shouldShowRequestPermissionRationale(permission)
            }

            else -> activity.shouldShowRequestPermissionRationale(permission)
        }

    /**
     * Request fresh location updates from the fused provider
     * when it is enabled, or else from GPS (with fine
     * permission) and network, and return the fix the
     * listeners deliver, or the best collected fix when
     * [timeoutMs] runs out. Returns `null` when no permission
     * is held, no provider is enabled, or nothing was found.
     *
     * Stops listening on the way out no matter how the
     * coroutine returns (success, timeout, or unexpected
     * exception).
     */
    suspend fun requestLocation(
        fineRequested: Boolean,
        timeoutMs: Long,
    ): LocationResult? {
        val locationManager = systemService as LocationManager
        if (!hasLocationPermission()) return null
        // On API 31 and above an enabled fused provider is used alone.
        val providers = if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            locationManager.isProviderEnabled(LocationManager.FUSED_PROVIDER)
        ) {
            listOf(LocationManager.FUSED_PROVIDER)
        } else {
            buildList {
                // GPS is requested only when fine permission is held.
                if (
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED &&
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ) {
                    add(LocationManager.GPS_PROVIDER)
                }
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    add(LocationManager.NETWORK_PROVIDER)
                }
            }
        }
        // No enabled provider means nothing is registered and the result is null.
        if (providers.isEmpty()) return null
        val fineLocationGranted = fineRequested && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
        val listeners = java.util.ArrayList<LocationUpdateListener>()
        val locations = java.util.ArrayList<Location>()
        try {
            val intervalMillis = 0L
            // High accuracy only when fine permission was both requested and granted, otherwise
            // balanced power accuracy.
            val quality = if (fineLocationGranted) {
                LocationRequestCompat.QUALITY_HIGH_ACCURACY
            } else {
                LocationRequestCompat.QUALITY_BALANCED_POWER_ACCURACY
            }
            // The minimum update interval stays implicit.
            val request = LocationRequestCompat.Builder(intervalMillis).setQuality(quality).build()
            // Listener callbacks run on the main thread.
            val executor = context.mainExecutor
            // A null result from withTimeoutOrNull falls back to the best fix collected so far.
            return (withTimeoutOrNull(
                timeoutMs,
                LocationUpdateCoroutine(
                    providers,
                    this,
                    request,
                    executor,
                    listeners,
                    locations,
                    fineLocationGranted,
                ),
            ) as LocationResult?) ?: pickBestLocation(locations)
        } finally {
            // This runs on success, timeout and exceptions alike.
            listeners.forEach { LocationManagerCompat.removeUpdates(locationManager, it) }
        }
    }

    /**
     * Either location permission is enough.
     */
    fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION,
    ) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Return the best last known fix among all providers,
     * considering only fixes less than an hour old.
     */
    fun getRecentLocation(): LocationResult? {
        val locationManager = systemService as LocationManager
        if (!hasLocationPermission()) return null
        val lastKnown = locationManager.allProviders
            .mapNotNull { runCatching { locationManager.getLastKnownLocation(it) }.getOrNull() }
        val nowNanos = SystemClock.elapsedRealtimeNanos()
        return lastKnown
            .filter {
                // 3_600_000_000_000 ns is 3600 s, one hour.
                nowNanos - it.elapsedRealtimeNanos < 3_600_000_000_000L
            }
            .let { pickBestLocation(it) }
    }

    fun openNotificationSettings() {
        val context = this.context
        try {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            val activity = this.activity
            if (activity != null) activity.startActivity(intent)
            else {
                // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                context.startActivity(
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        } catch (e: ActivityNotFoundException) {
            // The app details screen is used when the notification settings screen cannot be
            // opened.
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${context.packageName}"),
            )
            val activity = this.activity
            if (activity != null) activity.startActivity(intent)
            else {
                context.startActivity(
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                )
            }
        }
    }

    suspend fun checkNotificationPermission(): Boolean {
        val systemService = this.systemService as NotificationManager
        // Below API 33 there is no runtime permission to request, so this reports the current
        // state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return systemService.areNotificationsEnabled()
        val activity = this.activity ?: return false
        val pendingCallback = this.pendingCallback
        // A request already in flight is awaited instead of starting a second one.
        if (pendingCallback != null) {
            return pendingCallback.await() as Boolean
        }
        if (systemService.areNotificationsEnabled()) return true
        val callback = CompletableDeferred<Any?>()
        // The callback is set before the request, so onRequestPermissionsResult can find it.
        this.pendingCallback = callback
        try {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                19794,
            )
        } catch (e: Exception) {
            // Clearing it lets a later call start a new request instead of awaiting this one.
            this.pendingCallback = null
            callback.completeExceptionally(e)
        }
        return callback.await() as Boolean
    }

    init {
        this.kind = kind
        this.context = context
        // Kind 1 holds a NotificationManager and any other kind a LocationManager. requireNotNull
        // throws IllegalArgumentException if the service is unavailable.
        this.systemService = when (kind) {
            1 -> requireNotNull(context.getSystemService(NotificationManager::class.java))
            else -> requireNotNull(context.getSystemService(LocationManager::class.java))
        }
    }
}
