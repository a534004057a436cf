package unnamed

/**
 * The location call's settings: [a] is the timeout in millis.
 */
class jc(val a: Long)
