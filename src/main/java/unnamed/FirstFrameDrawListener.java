package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.util.Util;

/**
 * Draw listener on an activity's decor view (HardwareFirstFrameWatcher.register): on the first
 * draw it posts PackageInstallTask kind 2, which unblocks hardware bitmaps, marks the waiter done
 * and removes this listener.
 */
public final class FirstFrameDrawListener implements ViewTreeObserver.OnDrawListener {
    public final HardwareFirstFrameWatcher waiter;
    public final View view;

    public FirstFrameDrawListener(HardwareFirstFrameWatcher waiter, View view) {
        this.waiter = waiter;
        this.view = view;
    }

    @Override
    public void onDraw() {
        Util.postOnUiThread(new PackageInstallTask(this, this, 2));
    }
}
