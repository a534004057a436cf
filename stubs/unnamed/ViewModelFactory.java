package unnamed;

/**
 * Stand-in for AndroidX's ViewModelProvider.Factory.
 */
public interface ViewModelFactory {
}
