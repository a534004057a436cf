/*
 * Checks how DrawableResource wraps a drawable. A plain BitmapDrawable reports its bitmap's byte
 * size and hands out fresh drawables over the same bitmap. A GifDrawable reports the summed size
 * of its decoder buffers and first frame, and on recycle it tears down its whole state. The GIF
 * test builds GifDecoder, GifState and GifDrawable by hand and gives the state and the decoder
 * provider separate pools, so each pooled object can be traced back to the field that released it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import java.nio.ByteBuffer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableResourceTest {

    /**
     * Every test bitmap is 20 by 10 pixels at 4 bytes each in ARGB_8888, which is 800 bytes; that
     * figure is both the plain size and firstFrameSize.
     */
    private static Bitmap bitmap() {
        return Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void plainDrawable() {
        Bitmap bitmap = bitmap();
        BitmapDrawable drawable = new BitmapDrawable(null, bitmap);
        DrawableResource resource = new DrawableResource(drawable, 1);

        assertEquals(800, resource.getSize());
        assertEquals(BitmapDrawable.class, resource.getResourceClass());
        // get() returns a new BitmapDrawable rather than the wrapped one, yet the bitmap
        // underneath is shared, as the next two asserts show.
        BitmapDrawable copy = (BitmapDrawable) resource.get();
        assertNotSame(drawable, copy);
        assertSame(bitmap, copy.getBitmap());
        resource.prepareToDraw();
    }

    @Test
    public void gifSizeAndRecycle() {
        DecoderProvider provider = new DecoderProvider();
        provider.arrayPool = new ArrayPool();
        provider.bitmapPool = new BitmapPool();
        GifDecoder decoder = new GifDecoder(provider, ByteBuffer.allocate(100), 10, 5);
        decoder.header = new Object();
        decoder.previousImage = bitmap();
        decoder.currentFrame = new Object();
        decoder.workBuffer = new byte[16];
        // These are captured before recycle because recycle nulls fields such as previousImage and
        // firstFrame, and the pooled lists are compared by identity afterwards.
        byte[] block = decoder.block;
        int[] pixels = decoder.pixels;
        Bitmap previousImage = decoder.previousImage;
        GifState state = new GifState();
        state.decoder = decoder;
        state.firstFrame = bitmap();
        state.firstFrameSize = 800;
        state.bitmapPool = new BitmapPool();
        state.requestManager = new RequestManager();
        state.callbacks.add(new Object());
        state.isRunning = true;
        FrameTarget current = state.currentTarget = new FrameTarget();
        FrameTarget next = state.nextTarget = new FrameTarget();
        FrameTarget pending = state.pendingTarget = new FrameTarget();
        Bitmap firstFrame = state.firstFrame;
        GifDrawable gif = new GifDrawable(state);
        gif.isRunning = true;
        DrawableResource resource = new DrawableResource(gif, 0);

        // Worked sum: 100 bytes of raw buffer, plus the block array, plus 50 pixels (10 times 5
        // from the decoder arguments) at 4 bytes each, plus the 800-byte first frame.
        assertEquals(100 + block.length + 50 * 4 + 800, resource.getSize());
        assertEquals(GifDrawable.class, resource.getResourceClass());
        resource.prepareToDraw();
        resource.recycle();

        assertFalse(gif.isRunning);
        assertTrue(gif.isRecycled);
        assertTrue(state.callbacks.isEmpty());
        assertEquals(List.of(firstFrame), state.bitmapPool.pooled);
        assertNull(state.firstFrame);
        assertFalse(state.isRunning);
        // Targets are cleared in the order current, next, pending, and each field is nulled
        // afterwards.
        assertEquals(List.of(current, next, pending), state.requestManager.cleared);
        assertNull(state.currentTarget);
        assertNull(state.nextTarget);
        assertNull(state.pendingTarget);
        // Decoder arrays go to the provider's array pool and its previous image to the provider's
        // bitmap pool, which is kept apart from the state pool that took firstFrame.
        assertEquals(List.of(block, pixels, decoder.workBuffer), provider.arrayPool.pooled);
        assertEquals(List.of(previousImage), provider.bitmapPool.pooled);
        assertNull(decoder.header);
        assertNull(decoder.previousImage);
        assertNull(decoder.rawData);
        assertNull(decoder.currentFrame);
        assertTrue(state.isCleared);
    }

    @Test
    public void nullDrawable() {
        NullPointerException e =
                assertThrows(NullPointerException.class, () -> new DrawableResource(null, 1));
        // The message text is pinned as well as the exception type.
        assertEquals("Argument must not be null", e.getMessage());
    }
}
