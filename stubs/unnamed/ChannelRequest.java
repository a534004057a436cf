package unnamed;

/**
 * Stand-in for Flutter's basic message channel: a named channel on a messenger whose messages are
 * encoded with one codec.
 */
public final class ChannelRequest {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec codec;

    /**
     * The task queue is ignored; Flutter's channel runs its handler on that queue.
     */
    public ChannelRequest(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MethodChannelHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall(codec.decodeMessage(message), result -> reply.reply(codec.encodeMessage(result))));
    }

    public void send(Object message, MethodResult callback) {
        messenger.send(name, codec.encodeMessage(message), reply -> callback.success(codec.decodeMessage(reply)));
    }
}
