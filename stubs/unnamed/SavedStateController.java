package unnamed;

/**
 * Stand-in for AndroidX's SavedStateRegistryController: records the last event it handled.
 */
public class SavedStateController {
    public StateEvent state;

    public SavedStateController(SavedStateOwner owner) {
    }

    public void handleEvent(StateEvent event) {
        state = event;
    }
}
