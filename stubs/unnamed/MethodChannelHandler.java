package unnamed;

/**
 * Stand-in for Flutter's handler of the messages on one channel.
 */
public interface MethodChannelHandler {
    void onMethodCall(Object message, MethodResult reply);
}
