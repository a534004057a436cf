package unnamed

/**
 * The location answered to the Dart side: latitude, longitude and the fix's age in millis.
 */
data class LocationResult(val latitude: Double, val longitude: Double, val ageMillis: Long)
