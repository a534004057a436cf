package unnamed

/**
 * Stand-in for AndroidX's LocationRequestCompat: -1 as [minUpdateIntervalMillis] leaves the
 * minimum interval implicit.
 */
class yr0(val minUpdateIntervalMillis: Long, val quality: Int)
