package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Forwards a PRecyclerView's key events to its KeyEventListener: a D-pad press moves the focus row
 * (moveFocus with the matching View focus direction), a released ENTER or D-pad centre opens the
 * focus row (openFocused), every other event goes to onKey.
 */
public final class KeyEventAdapter {
    public final KeyEventListener listener;

    public KeyEventAdapter(KeyEventListener listener) {
        this.listener = listener;
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        if (listener == null) {
            return false;
        }
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = focusDirection(keyCode);
            if (direction != 0) {
                return listener.moveFocus(direction);
            }
        }
        if (event != null && event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            return listener.openFocused();
        }
        return listener.onKey(keyCode, event);
    }

    /** The View focus direction of a D-pad key, 0 for any other key. */
    public static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            default:
                return 0;
        }
    }
}
