package unnamed;

/**
 * Stand-in for AndroidX's LifecycleOwner.
 */
public interface RegistryOwner {
    LifecycleRegistry getLifecycle();
}
