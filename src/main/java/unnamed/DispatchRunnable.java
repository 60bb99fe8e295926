/*
 * Bundles several UI and playback steps into one Runnable, with taskType choosing how payload, and
 * for the three-argument constructor argument, is cast and used. The steps auto-scroll a list,
 * refresh a dialog layout, start touch forwarding, restore list focus on TV, run a proxy task and
 * wake its waiters, refresh a preview's video chrome, show a preview popup, hand a UI task to the
 * main thread, and toggle video controls on a tap. Only the auto-scroll step re-posts itself, once
 * per animation frame, until scrolling stops.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalsabex.filemanager.views.PPreviewView;

import java.util.WeakHashMap;

public final class DispatchRunnable implements Runnable {
    public final int taskType;
    public final Object payload;

    public final Object argument;

    /**
     * Used for steps that need only the payload; argument stays null.
     */
    public DispatchRunnable(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
        this.argument = null;
    }

    /** A task whose step takes an argument besides its payload. */
    public DispatchRunnable(Object payload, Object argument, int taskType) {
        this.taskType = taskType;
        this.payload = payload;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                AutoScrollListener autoScrollListener = (AutoScrollListener) payload;
                TransferInfo transferInfo = autoScrollListener.host;
                ScrollerState state = autoScrollListener.scrollState;
                // scrolling is the on switch; once it is false the task returns without
                // re-posting, which ends the frame loop.
                if (autoScrollListener.scrolling) {
                    // On the first frame after a start, the ramp is reset to begin now with no
                    // stop time, and deltaTime is seeded so the first delta is measured from this
                    // frame.
                    if (autoScrollListener.animating) {
                        autoScrollListener.animating = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = currentAnimationTimeMillis;
                        state.stopTime = -1L;
                        state.deltaTime = currentAnimationTimeMillis;
                        state.stopValue = 0.5f;
                    }
                    // Stops when a ramp-down has begun (stopTime > 0) and its rampDownDuration has
                    // passed, or when the list cannot scroll further in the current direction.
                    if ((state.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + ((long) state.rampDownDuration))
                            || !autoScrollListener.canScrollFurther()) {
                        autoScrollListener.scrolling = false;
                        return;
                    }
                    // A pending press is cancelled once with a synthetic ACTION_CANCEL, so the
                    // touched item does not stay pressed while the list moves under it.
                    if (autoScrollListener.pressed) {
                        autoScrollListener.pressed = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        transferInfo.onTouchEvent(obtain);
                        obtain.recycle();
                    }
                    // deltaTime holds the time of the previous frame; zero means it was never
                    // seeded, and no delta can be computed.
                    if (state.deltaTime != 0) {
                        long currentAnimationTimeMillis2 = AnimationUtils.currentAnimationTimeMillis();
                        float a2 = state.getValueAt(currentAnimationTimeMillis2);
                        long j = currentAnimationTimeMillis2 - state.deltaTime;
                        state.deltaTime = currentAnimationTimeMillis2;
                        // The factor 4a − 4a² is a parabola that peaks at 1 when a = 0.5. Example:
                        // a = 0.5, 16 ms since the last frame and a velocity of 2 give 1 × 16 × 2
                        // = 32 pixels.
                        int i = (int) (((a2 * 4.0f) + ((-4.0f * a2) * a2)) * ((float) j) * state.targetVelocityY);
                        autoScrollListener.listView.scrollListBy(i);
                        WeakHashMap weakHashMap = ViewCompatRegistry.viewMap;
                        // Re-posts this same runnable for the next animation frame, so each frame
                        // scrolls by the time elapsed since the previous one.
                        transferInfo.postOnAnimation(this);
                        return;
                    }
                    Debugger.reportError("Cannot compute scroll delta before calling start()");
                    return;
                }
                return;
            case 1:
                ((ConnectDialog) payload).refreshLayout();
                return;
            case 2:
                TouchForwarder touchForwarder = (TouchForwarder) payload;
                touchForwarder.clearCallbacks();
                View view = touchForwarder.sourceView;
                // Forwarding starts only for an enabled view without its own long-click handling
                // and only if startForwarding succeeds. The parent is then told not to intercept,
                // and the view gets ACTION_CANCEL so it drops its own touch state.
                if (view.isEnabled() && !view.isLongClickable() && touchForwarder.startForwarding()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long uptimeMillis2 = SystemClock.uptimeMillis();
                    MotionEvent obtain2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(obtain2);
                    obtain2.recycle();
                    touchForwarder.forwarding = true;
                    return;
                }
                return;
            case 3:
                FileContentFragment fileContentFragment = (FileContentFragment) payload;
                // Does nothing once the fragment or its view is destroyed or the list is gone.
                if (!fileContentFragment.destroyed && !fileContentFragment.viewDestroyed && fileContentFragment.listView != null) {
                    // On TV the list is made focusable. The first selected item is selected, or
                    // item 0 when none is selected (position below 0), so D-pad focus has a
                    // starting row.
                    if (AppUtils.isTvDevice(fileContentFragment.hostActivity)) {
                        fileContentFragment.listView.setFocusable(true);
                        fileContentFragment.listView.setFocusableInTouchMode(true);
                        if (fileContentFragment.listView != null && fileContentFragment.adapter != null && fileContentFragment.adapter.getCount() > 0) {
                            int selected = fileContentFragment.adapter.firstSelectedPosition();
                            if (selected < 0) {
                                fileContentFragment.adapter.setSingleSelection(0);
                                selected = 0;
                            }
                            fileContentFragment.listView.setSelection(selected);
                        }
                    }
                    fileContentFragment.listView.requestFocus();
                    return;
                }
                return;
            case 4:
                // The finally block wakes every thread waiting on executorLock even if the task
                // throws, so those waiters are not left blocked.
                try {
                    ((Runnable) payload).run();
                    return;
                } finally {
                    synchronized (StreamProxyServer.executorLock) {
                        StreamProxyServer.executorLock.notifyAll();
                    }
                }
            case 5:
                // A PeriodCachingMediaSource posts its new timeline (argument) under 5; its step
                // can't be read from the caller, so nothing is done for it here.
                if (payload instanceof PeriodCachingMediaSource) {
                    return;
                }
                PPreviewView pPreviewView = (PPreviewView) payload;
                int i2 = PPreviewView.defaultValue;
                pPreviewView.refreshVideoChrome();
                return;
            case 6:
                PreviewController previewController = (PreviewController) payload;
                // The popup opens only when the controller allows it, it is not already showing,
                // there are files, and the anchor view is still attached to a window (has a window
                // token).
                if (previewController.canShow() && !previewController.popup.isShowing() && previewController.hasFiles()) {
                    View view2 = previewController.anchorView;
                    if (view2 != null && view2.getWindowToken() != null) {
                        previewController.showPopup(previewController.lastSize);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                BackgroundTasks.runOnMainThread((UiTask) payload);
                return;
            default:
                VideoControlsView videoControlsView = (VideoControlsView) payload;
                // The tap inverts the visibility recorded at the last tap. lastTapTimeMs is then
                // reset to 0, and listeners are told the new visibility.
                boolean z = !videoControlsView.lastTapControllerVisible;
                if (z) {
                    videoControlsView.showController();
                } else {
                    videoControlsView.hideController();
                }
                videoControlsView.lastTapTimeMs = 0L;
                videoControlsView.notifyControlsVisibility(z);
                return;
        }
    }
}
