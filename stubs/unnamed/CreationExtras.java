package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for AndroidX's MutableCreationExtras; the int is Kotlin's default-argument mask.
 */
public class CreationExtras {
    public final Map map = new LinkedHashMap();

    public CreationExtras(int mask) {
    }
}
