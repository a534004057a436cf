// Stand-in for Glide's BitmapPool: keeps the bitmaps put back into it.
package unnamed;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

public class BitmapPool {
    public final List<Bitmap> pooled = new ArrayList<>();

    public void put(Bitmap bitmap) {
        // Never evicts or rejects, unlike Glide's size-bounded LruBitmapPool.
        pooled.add(bitmap);
    }
}
