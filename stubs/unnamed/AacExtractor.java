// Stand-in for the recorder library's ADTS AAC writer into a stream sink.
package unnamed;

public class AacExtractor implements TrackExtractor {

    public final int sampleRate;
    public final int channels;
    public final int aacProfile;
    public final StreamSink sink;

    public AacExtractor(int sampleRate, int channels, int aacProfile, StreamSink sink) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.aacProfile = aacProfile;
        this.sink = sink;
    }
}
