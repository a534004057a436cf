// Stand-in for the recorder library's container file writer: opens the file at path.
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileOutputWriter implements TrackExtractor {

    public final int format;
    public final boolean flag;
    final RandomAccessFile file;

    public FileOutputWriter(int format, String path, boolean flag) throws IOException {
        this.format = format;
        this.flag = flag;
        this.file = new RandomAccessFile(path, "rw");
    }
}
