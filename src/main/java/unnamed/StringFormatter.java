/*
 * Plain concatenation; a null second part prints as null, e.g. Cause: null, Stacktrace: followed
 * by the trace.
 */
package unnamed;

/**
 * String building for the channel error replies.
 */
public final class StringFormatter {

    /** The four parts joined in order. */
    public static String format(String first, Object second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
