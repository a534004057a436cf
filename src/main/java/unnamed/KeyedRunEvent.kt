package unnamed

/**
 * The event of one keyed run: the key's hash, the run's sequence number and the key.
 */
data class KeyedRunEvent(val keyHash: Int, val sequence: Int, val key: Any?)
