package unnamed

/**
 * The location call's input: [fine] asks for a fine fix.
 */
class LocationInput(val fine: Boolean)
