package unnamed;

/**
 * Stand-in for AndroidX's binding of a lifecycle registry to its owner and callback.
 */
public class RegistryBinding {

    public RegistryBinding(RegistryOwner owner, OwnerCallback callback) {
    }
}
