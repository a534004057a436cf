package unnamed;

/**
 * Stand-in for AndroidX's SavedStateRegistry.
 */
public class SavedStateRegistry {
}
