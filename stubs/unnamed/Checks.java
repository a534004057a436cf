// Stand-in for Glide's Preconditions: argument checks.
package unnamed;

public final class Checks {
    /** Returns the value, or throws NullPointerException(message) when it is null. */
    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
