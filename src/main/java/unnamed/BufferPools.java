/*
 * Holds shared static state: a lock object, a per-thread slot, and a cache with weakly held keys.
 */
package unnamed;

import java.util.WeakHashMap;

public abstract class BufferPools {

  public static final Object lock = new Object();
  public static final ThreadLocal threadLocal = new ThreadLocal<>();
  public static final WeakHashMap weakCache = new WeakHashMap<>(0);
}
