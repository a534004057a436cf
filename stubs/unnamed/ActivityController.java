package unnamed;

/**
 * Stand-in for AndroidX's fragment controller: only tracks whether the saved state is current.
 */
public final class ActivityController {
    public boolean stateSaved;

    /**
     * A configuration change or a new intent makes the saved state stale.
     */
    public void onActivityEvent() {
        stateSaved = false;
    }
}
