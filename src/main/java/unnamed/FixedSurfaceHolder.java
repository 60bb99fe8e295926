/*
 * Presents an existing Surface through the SurfaceHolder interface. It keeps one callback and a
 * frame rectangle. setFixedSize updates the frame and reports the new size through surfaceChanged,
 * while locking a canvas throws and the format, type, keep-screen-on and layout-sizing calls do
 * nothing. It never reports surfaceCreated or surfaceDestroyed, and isCreating is always false.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class FixedSurfaceHolder implements SurfaceHolder {
    /**
     * Only one callback is held, so adding a second one replaces the first.
     */
    public SurfaceHolder.Callback callback;
    /**
     * Stays at all zeros when built with the one-argument constructor, until setFixedSize is
     * called.
     */
    public final Rect frame = new Rect();
    public final Surface surface;

    public FixedSurfaceHolder(Surface surface) {
        this.surface = surface;
    }

    public FixedSurfaceHolder(Surface surface, int i, int i2) {
        this.surface = surface;
        this.frame.set(0, 0, i, i2);
    }

    @Override // android.view.SurfaceHolder
    public final void addCallback(SurfaceHolder.Callback callback) {
        this.callback = callback;
    }

    @Override // android.view.SurfaceHolder
    public final Surface getSurface() {
        return this.surface;
    }

    @Override // android.view.SurfaceHolder
    public final Rect getSurfaceFrame() {
        // Returns the live rectangle itself, so callers see later size changes.
        return this.frame;
    }

    @Override // android.view.SurfaceHolder
    public final boolean isCreating() {
        return false;
    }

    @Override // android.view.SurfaceHolder
    public final Canvas lockCanvas() {
        throw new UnsupportedOperationException();
    }

    @Override // android.view.SurfaceHolder
    public final void removeCallback(SurfaceHolder.Callback callback) {
        // The callback is removed only if it is the same instance currently held; any other
        // callback leaves it in place.
        if (this.callback == callback) {
            this.callback = null;
        }
    }

    @Override // android.view.SurfaceHolder
    public final void setFixedSize(int i, int i2) {
        this.frame.set(0, 0, i, i2);
        SurfaceHolder.Callback callback = this.callback;
        if (callback != null) {
            callback.surfaceChanged(this, 1, i, i2);
        }
    }

    @Override // android.view.SurfaceHolder
    public final void setFormat(int i) {
    }

    @Override // android.view.SurfaceHolder
    public final void setKeepScreenOn(boolean z) {
    }

    @Override // android.view.SurfaceHolder
    public final void setSizeFromLayout() {
    }

    @Override // android.view.SurfaceHolder
    public final void setType(int i) {
    }

    @Override // android.view.SurfaceHolder
    public final void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override // android.view.SurfaceHolder
    public final Canvas lockCanvas(Rect rect) {
        throw new UnsupportedOperationException();
    }
}
