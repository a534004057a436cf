package unnamed;

/**
 * Stand-in for the fragment's deferred view-state restore action.
 */
public interface DeferredAction {
    void run();
}
