package unnamed;

/**
 * Stand-in for AndroidX's HasDefaultViewModelProviderFactory.
 */
public interface FactoryOwner {
    ViewModelFactory getDefaultViewModelProviderFactory();

    /**
     * Abstract here; AndroidX's interface gives empty extras by default.
     */
    CreationExtras getDefaultViewModelCreationExtras();
}
