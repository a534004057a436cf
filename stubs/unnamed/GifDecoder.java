// Stand-in for Glide's StandardGifDecoder: the buffers of one GIF's decoding.
package unnamed;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;

public class GifDecoder {
    public ByteBuffer rawData;
    public byte[] block;
    public int[] pixels;
    public Object header;
    public DecoderProvider provider;
    public Bitmap previousImage;
    public Object currentFrame;
    public byte[] workBuffer;

    /** Takes the data; a data sub-block holds at most 255 bytes, and pixels hold one frame. */
    public GifDecoder(DecoderProvider provider, ByteBuffer data, int width, int height) {
        this.provider = provider;
        rawData = data;
        block = new byte[256];
        // Allocated directly; Glide's decoder obtains its arrays from the provider's pools.
        pixels = new int[width * height];
    }
}
