package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Shows the frames of an animated image as its frame loader delivers them, for maxLoops loops
 * (-1 for ever). A stopped drawable no longer hears the loader.
 */
public final class FrameDrawable extends Drawable {
    public final State state;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public int loopsCompleted;
    public int maxLoops = -1;

    /** What drawables of the same image share: the frame loader. */
    public static final class State {
        public final GifFrameLoader frameLoader;

        public State(GifFrameLoader frameLoader) {
            this.frameLoader = frameLoader;
        }
    }

    public FrameDrawable(GifFrameLoader frameLoader) {
        this.state = new State(frameLoader);
    }

    /** Stops hearing the loader; the loader stops loading when no drawable hears it. */
    public void stop() {
        GifFrameLoader loader = state.frameLoader;
        loader.callbacks.remove(this);
        if (loader.callbacks.isEmpty()) {
            loader.isRunning = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        GifFrameLoader loader = state.frameLoader;
        Bitmap frame = loader.current != null && loader.current.resource != null ? loader.current.resource : loader.firstFrame;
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
        return PixelFormat.TRANSPARENT;
    }
}
