// Stand-in for Glide's GifFrameLoader and GifDrawable state: the decoder, first frame and frame targets of one GIF.
package unnamed;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

public class GifState {
    public GifDecoder decoder;
    public int firstFrameSize;
    public Bitmap firstFrame;
    public final List callbacks = new ArrayList();
    public BitmapPool bitmapPool;
    public boolean isRunning;
    public FrameTarget currentTarget;
    public FrameTarget nextTarget;
    public FrameTarget pendingTarget;
    public RequestManager requestManager;
    public boolean isCleared;
}
