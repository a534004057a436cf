// Stand-in for Glide's GifDrawable: an animated GIF drawable over a shared GifState.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable {
    public final State drawableState;
    public boolean isRunning;
    public boolean isRecycled;
    private final Paint paint = new Paint();

    public GifDrawable(GifState gifState) {
        drawableState = new State(gifState);
    }

    public void stop() {
        isRunning = false;
    }

    @Override
    public ConstantState getConstantState() {
        return drawableState;
    }

    /** Draws the first frame over the bounds. */
    @Override
    public void draw(Canvas canvas) {
        // Glide's GifDrawable draws nothing once recycled and otherwise draws the current frame;
        // this stub ignores isRecycled and always draws the first frame.
        Bitmap frame = drawableState.gifState.firstFrame;
        if (frame != null) {
            canvas.drawBitmap(frame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** The constant state: new drawables made from it share its GifState. */
    public static final class State extends ConstantState {
        public final GifState gifState;

        State(GifState gifState) {
            this.gifState = gifState;
        }

        @Override
        public Drawable newDrawable() {
            return new GifDrawable(gifState);
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
