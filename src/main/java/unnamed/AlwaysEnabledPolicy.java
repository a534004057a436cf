/*
 * EnablePolicy implementation whose isEnabled returns true on every call and holds no state.
 */
package unnamed;

public final class AlwaysEnabledPolicy implements EnablePolicy {
    @Override
    public final boolean isEnabled() {
        return true;
    }
}
