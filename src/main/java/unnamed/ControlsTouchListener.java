package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the controls starts their auto-hide timeout again; the touch itself goes on. */
public final class ControlsTouchListener implements View.OnTouchListener {
    public final PlayerControlsAnimator controls;

    public ControlsTouchListener(PlayerControlsAnimator controls) {
        this.controls = controls;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            controls.cancelHideCallbacks();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            controls.scheduleHide();
        }
        return false;
    }
}
