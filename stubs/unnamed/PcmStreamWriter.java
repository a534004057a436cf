// Stand-in for the recorder library's PCM writer into a stream sink.
package unnamed;

public class PcmStreamWriter implements TrackExtractor {

    public final int kind;
    public final StreamSink sink;

    public PcmStreamWriter(int kind, StreamSink sink) {
        this.kind = kind;
        this.sink = sink;
    }
}
