package unnamed

/**
 * The event of one keyed run: the key's hash [a], the run's sequence number [b] and the key [c].
 */
data class or(val a: Int, val b: Int, val c: Any?)
