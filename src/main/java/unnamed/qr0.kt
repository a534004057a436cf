package unnamed

/**
 * The outcome of a location permission request.
 */
enum class qr0 { DENIED, GRANTED, DENIED_FOREVER }
