package unnamed

/**
 * Stand-in for the preferences DataStore's key: a name.
 */
data class m81(val name: String)
