/*
 * Wraps an array as a fixed-size list backed by it; the channel error replies are built this way.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Small collection helpers.
 */
public final class CollectionUtil {

    /** The items as a list. */
    public static List toList(Object[] items) {
        return Arrays.asList(items);
    }
}
