package unnamed;

/**
 * Stand-in for AndroidX's ViewModelProvider.AndroidViewModelFactory keys.
 */
public final class FactoryKeys {
    public static final Object APPLICATION_KEY = new Object();
}
