package unnamed

/**
 * The location answered to the Dart side: latitude [a], longitude [b], age [c] in millis.
 */
data class sr0(val a: Double, val b: Double, val c: Long)
