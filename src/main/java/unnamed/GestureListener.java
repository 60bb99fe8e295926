/*
 * Hands a ZoomImageView's gestures from the platform gesture detector to the view: double taps and
 * flings go to the view's own methods, and confirmed single taps go to its optional single-tap
 * listener.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Gestures of a {@link ZoomImageView}: double tap zooms, fling scrolls, single tap is passed on. */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ZoomImageView view;

    public GestureListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.onDoubleTap(e);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        OnSingleTapListener listener = view.singleTapListener;
        if (listener != null) {
            listener.onSingleTap();
            return true;
        }
        // With no listener set, returning false tells the detector the single tap was not
        // consumed.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        view.fling(velocityX, velocityY);
        return true;
    }
}
