package unnamed

/**
 * A location fix: its age in millis, its accuracy in metres when known, latitude and longitude.
 */
data class LocationData(val ageMillis: Long, val accuracy: Float?, val latitude: Double, val longitude: Double)
