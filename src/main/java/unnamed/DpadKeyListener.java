package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Finds the next view in the direction of a DPAD left, right or up press
 * and posts an action to it.
 */
public final class DpadKeyListener implements View.OnKeyListener {
    public final View view;

    public DpadKeyListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN (0) is handled, so a press moves once on down and not again on up.
        if (keyEvent == null || keyEvent.getAction() != 0) {
            return false;
        }
        int direction;
        // Maps DPAD_LEFT (21), DPAD_RIGHT (22) and DPAD_UP (19) to FOCUS_LEFT (17), FOCUS_RIGHT
        // (66) and FOCUS_UP (33); DPAD_DOWN is not handled.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            direction = 17;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            direction = 66;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            direction = 33;
        } else {
            return false;
        }
        View next = FocusFinder2.findNextFocus(this.view, view, direction);
        // With no target the key stays unconsumed, so other handlers can act on it.
        if (next != null) {
            next.post(new PostedViewAction(15, next));
            return true;
        }
        return false;
    }
}
