package unnamed;

/**
 * Stand-in for AndroidX's SavedStateRegistryOwner, with access to its controller.
 */
public interface SavedStateOwner {
    SavedStateRegistry getSavedStateRegistry();

    SavedStateController getSavedStateRegistryController();
}
