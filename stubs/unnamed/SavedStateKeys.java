package unnamed;

/**
 * Stand-in for AndroidX's SavedStateHandleSupport creation-extras keys.
 */
public final class SavedStateKeys {
    public static final Object HOST_KEY = new Object();
    public static final Object OWNER_KEY = new Object();
    public static final Object ARGUMENTS_KEY = new Object();
}
