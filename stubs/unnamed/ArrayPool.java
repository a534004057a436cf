// Stand-in for Glide's ArrayPool: keeps the arrays put back into it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ArrayPool {
    public final List<Object> pooled = new ArrayList<>();

    public void put(Object array) {
        // Never evicts, unlike Glide's size-bounded LruArrayPool.
        pooled.add(array);
    }
}
