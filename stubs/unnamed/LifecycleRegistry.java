package unnamed;

/**
 * Stand-in for AndroidX's LifecycleRegistry; attach() makes it its own delegate.
 */
public class LifecycleRegistry {
    public Object delegate;

    public LifecycleRegistry(RegistryBinding binding) {
    }

    public void attach() {
        delegate = this;
    }
}
