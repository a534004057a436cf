/*
 * Both helpers always throw, so code after a call never runs; they differ only in name.
 */
package unnamed;

/**
 * Failed requirements and checks, thrown as IllegalStateException.
 */
public final class Failures {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failCheck(String message) {
        throw new IllegalStateException(message);
    }
}
