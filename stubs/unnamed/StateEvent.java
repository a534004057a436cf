package unnamed;

/**
 * Stand-in for AndroidX's Lifecycle.Event.
 */
public enum StateEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    /**
     * AndroidX also defines ON_ANY, which this stub lacks.
     */
    ON_DESTROY
}
