/*
 * Both treat null as an ordinary value: two nulls are equal and null hashes to 0.
 */
package unnamed;

import java.util.Objects;

/**
 * Null-safe equality and hash helpers.
 */
public final class ObjectUtils {

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object o) {
        return Objects.hashCode(o);
    }
}
