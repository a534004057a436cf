// Stand-in for the recorder library's WAV file writer: opens the file at path.
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PcmSource implements TrackExtractor {

    public final int frameSize;
    final RandomAccessFile file;

    public PcmSource(String path, int frameSize) throws IOException {
        this.frameSize = frameSize;
        this.file = new RandomAccessFile(path, "rw");
    }
}
