package unnamed

/**
 * A location fix: age [a] in millis, accuracy [b] in metres when known, latitude [c], longitude [d].
 */
data class rr0(val a: Long, val b: Float?, val c: Double, val d: Double)
