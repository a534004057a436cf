/*
 * A single suspending call; null means no location was obtained.
 */
package unnamed

/**
 * The location call of the channel API.
 */
interface LocationApi {
    suspend fun getCurrentLocation(input: LocationInput, config: LocationConfig): LocationResult?
}
