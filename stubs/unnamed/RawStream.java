// Stand-in for the recorder library's raw PCM file writer: opens the file at path.
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

public class RawStream implements TrackExtractor {

    final FileOutputStream out;

    public RawStream(String path) throws IOException {
        this.out = new FileOutputStream(path);
    }
}
