package unnamed;

/**
 * Stand-in for AndroidX's owner callback; the int selects the callback kind.
 */
public class OwnerCallback {

    public OwnerCallback(int kind, Object owner) {
    }
}
