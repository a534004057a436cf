/*
 * Defines what each recording mode must supply: a MIME type, a MediaFormat built from an
 * AudioConfig, and a writer for the encoder's output. Support checks and codec info have defaults
 * that subclasses override. Two static helpers shape the values that channel handlers reply with.
 */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Base of the recorder's audio strategies; also holds the small helpers that the channel code
 * shares.
 */
public abstract class AudioCodecBase {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /**
     * A channel reply: the value as the one item of a list.
     */
    public static List wrapResult(Object value) {
        // The list is immutable, so a channel reply built here can't be added to.
        return Collections.singletonList(value);
    }

    public abstract String getMimeType();

    public abstract MediaFormat createMediaFormat(AudioConfig config);

    /**
     * AudioStrategyTest shows that a path gives a file writer and a null path gives a writer to
     * trackOutput or, in WAV mode, null.
     */
    public abstract TrackExtractor createExtractor(MediaFormat format, String streamUrl, StreamSink trackOutput)
            throws IOException;

    /**
     * Accepts every config unless a subclass refuses; the AAC mode refuses AacHe.
     */
    public boolean supportsConfig(AudioConfig config) {
        return true;
    }

    /**
     * Uncompressed output has no encoder profile.
     */
    public CodecInfo getCodecInfo(AudioConfig config) {
        return null;
    }
}
