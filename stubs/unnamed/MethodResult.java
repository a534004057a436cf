package unnamed;

/**
 * Stand-in for Flutter's reply callback of a channel call.
 */
public interface MethodResult {
    void success(Object result);
}
