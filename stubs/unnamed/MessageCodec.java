package unnamed;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's message codec.
 */
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);

    Object decodeMessage(ByteBuffer message);
}
