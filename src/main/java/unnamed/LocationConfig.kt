package unnamed

/**
 * The location call's settings: the timeout in millis.
 */
class LocationConfig(val timeoutMs: Long)
