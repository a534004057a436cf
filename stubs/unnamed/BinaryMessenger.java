package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's binary messenger, in process: a message sent on a channel goes straight
 * to the handler set for that channel. A channel with no handler answers null, as in Flutter.
 */
public final class BinaryMessenger {

    public interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    public interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            callback.reply(null);
        } else {
            // Runs the handler on the caller's thread before send returns; Flutter delivers
            // replies asynchronously.
            handler.onMessage(message, callback);
        }
    }
}
