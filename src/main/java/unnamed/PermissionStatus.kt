package unnamed

/**
 * The outcome of a location permission request.
 */
enum class PermissionStatus { DENIED, GRANTED, DENIED_FOREVER }
