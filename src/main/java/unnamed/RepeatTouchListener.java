/*
 * Touch handler for seek buttons that turns a press into a click plus a seek, unless the press
 * lasts past the long-press timeout. Mode 0 drives an FfmpegAviFallbackView; any other mode drives
 * a VideoControlsView. Both branches follow the same protocol. DOWN records the pressed view and
 * direction, marks it pressed and schedules the reset runnable. MOVE outside the view clears the
 * press. UP on the recorded view clicks and seeks only if the long-press flag is still false.
 * CANCEL clears. The target's pressedView and flag fields are shared with the runnables that the
 * target owns.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.jalsabex.filepreview.videoviewer.FfmpegAviFallbackView;

public final class RepeatTouchListener implements View.OnTouchListener {
    public final int mode;
    public final FrameLayout target;
    public final int direction;

    public RepeatTouchListener(FrameLayout target, int dir, int mode) {
        this.mode = mode;
        this.target = target;
        this.direction = dir;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // mode, target and direction are fixed at construction; the cast in each branch depends on
        // mode matching the target's real class.
        int mode = this.mode;
        FrameLayout target = this.target;
        int direction = this.direction;
        switch (mode) {
            case 0: {
                FfmpegAviFallbackView targetFa = (FfmpegAviFallbackView) target;
                // A disabled view is still handled while it is the recorded pressedView, so an
                // in-progress press can finish after the view is disabled.
                if (event == null || !(v.isEnabled() || v == targetFa.pressedView)) {
                    return false;
                }
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        targetFa.clearPressState();
                        targetFa.pressedView = v;
                        targetFa.pressDirection = direction;
                        targetFa.longPressFired = false;
                        v.setPressed(true);
                        // The task runs after the system long-press timeout; longPressFired is
                        // read on UP to tell a tap from a long press.
                        targetFa.postDelayed(targetFa.pressResetTask,
                                ViewConfiguration.getLongPressTimeout());
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Coordinates are view-local, so any point outside [0, width) x [0,
                        // height) cancels the press.
                        if (
                                !(event.getX() >= 0)
                                        || !(event.getX() < v.getWidth())
                                        || !(event.getY() >= 0)
                                        || !(event.getY() < v.getHeight())
                        ) {
                            targetFa.clearPressState();
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        // An UP from a different view is consumed but triggers nothing.
                        if (v != targetFa.pressedView)
                            return true;
                        // The flag is captured before clearPressState so the decision uses this
                        // press's state.
                        boolean longPressHandled = targetFa.longPressFired;
                        targetFa.clearPressState();
                        if (!longPressHandled) {
                            // controlsGestureBlocked stays true only while performClick runs;
                            // finally resets it even if a click listener throws.
                            targetFa.controlsGestureBlocked = true;
                            try {
                                v.performClick();
                            } finally {
                                targetFa.controlsGestureBlocked = false;
                            }
                            // A negative direction seeks by -10000; zero or positive seeks by
                            // +10000.
                            targetFa.seekBy(direction < 0 ? -10000L : 10000L);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        targetFa.clearPressState();
                        return true;
                    }

                    default: return true;
                }
            }

            default: {
                VideoControlsView targetVc = (VideoControlsView) target;
                if (event == null || !(v.isEnabled() || v == targetVc.pressedView)) {
                    return false;
                }
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // Unlike mode 0, a new press also cancels the pending double-tap reset and
                        // zeroes lastTapTimeMs.
                        targetVc.removeCallbacks(targetVc.doubleTapResetRunnable);
                        targetVc.lastTapTimeMs = 0L;
                        targetVc.clearPressedState();
                        targetVc.pressedView = v;
                        targetVc.pressedTicks = direction;
                        targetVc.pressedFlag = false;
                        v.setPressed(true);
                        targetVc.postDelayed(
                                targetVc.pressResetRunnable,
                                ViewConfiguration.getLongPressTimeout()
                        );
                        return true;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (
                                !(event.getX() >= 0)
                                        || !(event.getX() < v.getWidth())
                                        || !(event.getY() >= 0)
                                        || !(event.getY() < v.getHeight())
                        ) {
                            targetVc.clearPressedState();
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_UP: {
                        if (v != targetVc.pressedView)
                            return true;
                        boolean longPressHandled = targetVc.pressedFlag;
                        targetVc.clearPressedState();
                        if (!longPressHandled) {
                            targetVc.pressedLongFlag = true;
                            try {
                                v.performClick();
                            } finally {
                                targetVc.pressedLongFlag = false;
                            }
                            // The raw direction value goes to seekByIncrement, not a fixed step.
                            targetVc.seekByIncrement(direction);
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        targetVc.clearPressedState();
                        return true;
                    }

                    default: return true;
                }
            }
        }
    }
}
