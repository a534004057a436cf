package unnamed

/**
 * The location call of the channel API.
 */
interface fr0
