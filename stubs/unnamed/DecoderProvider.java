// Stand-in for Glide's GifBitmapProvider: the pools a GIF decoder takes buffers from and returns them to.
package unnamed;

public class DecoderProvider {
    public ArrayPool arrayPool;
    public BitmapPool bitmapPool;
}
