package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

/** A decoded animated image (GIF, animated WebP); recycling stops the animation. */
public final class AnimatedImageHolder implements ResourceCallback {
    public final AnimatedImageDrawable drawable;

    public AnimatedImageHolder(AnimatedImageDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Object get() {
        return drawable;
    }

    @Override
    public Class getResourceClass() {
        return Drawable.class;
    }

    /** Estimated as two ARGB_8888 frames of the intrinsic size (the shown frame and the next). */
    @Override
    public int getSize() {
        return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4 * 2;
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.clearAnimationCallbacks();
    }
}
