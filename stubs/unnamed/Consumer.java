package unnamed;

/**
 * Stand-in for AndroidX's Consumer callback.
 */
public interface Consumer {
    void accept(Object value);
}
