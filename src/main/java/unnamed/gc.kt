package unnamed

/**
 * The location call's input: [a] asks for a fine fix.
 */
class gc(val a: Boolean)
