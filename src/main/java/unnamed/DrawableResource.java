/*
 * Wraps a non-null Drawable as a cacheable resource. Kind 0 means the drawable is a GifDrawable:
 * for that kind, size, recycling and draw preparation work on its gif state and frame decoder. Any
 * other kind treats it as a plain drawable, measured from its intrinsic size. For every kind, get
 * hands out a fresh copy when the drawable has constant state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableResource implements Resource, DrawPreparable {
    public final int kind;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int kind) {
        this.kind = kind;
        // The check runs before the field is set, so the drawable field is never null.
        Checks.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void noOp() {}

    @Override
    public int getSize() {
        Drawable drawable = this.drawable;
        switch (this.kind) {
            case 0: {
                GifState gifState = (GifState) ((GifDrawable) drawable).drawableState.gifState;
                GifDecoder decoder = gifState.decoder;
                // The GIF size adds the raw data up to its limit, the block buffer, 4 bytes per
                // decoded pixel and the first frame. For example, limit 1000, block 256, 100
                // pixels and a first frame of 4000 give 1000 + 256 + 400 + 4000 = 5656.
                int size = decoder.rawData.limit() + decoder.block.length;
                return decoder.pixels.length * 4 + size + gifState.firstFrameSize;
            }
            default:
                // Counts 4 bytes per intrinsic pixel, so 10 by 20 gives 800. The floor of 1 covers
                // a zero or negative product, as when one side reports -1 for no intrinsic size.
                return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
        }
    }

    @Override
    public Class getResourceClass() {
        switch (kind) {
            case 0:
                // Kind 0 reports GifDrawable.class, not the runtime class of the wrapped drawable.
                return GifDrawable.class;
            default:
                return drawable.getClass();
        }
    }

    @Override
    public void recycle() {
        switch (this.kind) {
            case 0:
                // Stops playback and marks the drawable recycled. It then returns the first frame
                // to the bitmap pool and clears each pending frame target through the request
                // manager. Finally it hands the decoder's buffers back to the pools.
                GifDrawable gifDrawable = (GifDrawable) this.drawable;
                gifDrawable.stop();
                gifDrawable.isRecycled = true;
                GifState gifState = (GifState) gifDrawable.drawableState.gifState;
                gifState.callbacks.clear();
                Bitmap bitmap = gifState.firstFrame;
                if (bitmap != null) {
                    gifState.bitmapPool.put(bitmap);
                    gifState.firstFrame = null;
                }
                gifState.isRunning = false;
                FrameTarget currentTarget = gifState.currentTarget;
                RequestManager requestManager = gifState.requestManager;
                if (currentTarget != null) {
                    requestManager.clear(currentTarget);
                    gifState.currentTarget = null;
                }
                FrameTarget nextTarget = gifState.nextTarget;
                if (nextTarget != null) {
                    requestManager.clear(nextTarget);
                    gifState.nextTarget = null;
                }
                FrameTarget pendingTarget = gifState.pendingTarget;
                if (pendingTarget != null) {
                    requestManager.clear(pendingTarget);
                    gifState.pendingTarget = null;
                }
                GifDecoder decoder = gifState.decoder;
                decoder.header = null;
                DecoderProvider provider = decoder.provider;
                byte[] block = decoder.block;
                ArrayPool arrayPool = (ArrayPool) provider.arrayPool;
                // Without an array pool, the block, pixel and work buffers are not returned to any
                // pool.
                if (block != null && arrayPool != null) {
                    arrayPool.put(block);
                }
                int[] pixels = decoder.pixels;
                if (pixels != null && arrayPool != null) {
                    arrayPool.put(pixels);
                }
                Bitmap previousImage = decoder.previousImage;
                if (previousImage != null) {
                    ((BitmapPool) provider.bitmapPool).put(previousImage);
                }
                // These references are cleared after their buffers go back to the pools, so the
                // decoder keeps no frame data.
                decoder.previousImage = null;
                decoder.rawData = null;
                decoder.currentFrame = null;
                byte[] workBuffer = decoder.workBuffer;
                if (workBuffer != null && arrayPool != null) {
                    arrayPool.put(workBuffer);
                }
                gifState.isCleared = true;
                return;
            default:
                // Other kinds own no pooled data, so recycling does nothing for them.
                return;
        }
    }

    @Override
    public Object get() {
        Drawable drawable = this.drawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        // When the drawable has constant state, each call returns a new drawable built from that
        // shared state. Otherwise every caller gets the same instance.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public void prepareToDraw() {
        Drawable drawable = this.drawable;
        switch (this.kind) {
            case 0:
                ((GifState) ((GifDrawable) drawable).drawableState.gifState).firstFrame.prepareToDraw();
                return;
            default:
                // Other kinds prepare the bitmap of a BitmapDrawable or the first frame of a
                // GifDrawable. Any other drawable is left as it is.
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                    return;
                } else {
                    if (drawable instanceof GifDrawable) {
                        ((GifState) ((GifDrawable) drawable).drawableState.gifState).firstFrame.prepareToDraw();
                        return;
                    }
                    return;
                }
        }
    }
}
