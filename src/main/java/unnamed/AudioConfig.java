/*
 * Carries the values an AudioStrategy turns into a MediaFormat; AudioStrategyTest uses 44100 Hz, 2
 * channels and a bitrate of 128000.
 */
package unnamed;

/**
 * What a recording asks of the encoder.
 */
public final class AudioConfig {

    public final AacProfile profile;
    public final int sampleRate;
    public final int channelCount;
    public final int bitrate;

    public AudioConfig(AacProfile profile, int sampleRate, int channelCount, int bitrate) {
        this.profile = profile;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
    }
}
