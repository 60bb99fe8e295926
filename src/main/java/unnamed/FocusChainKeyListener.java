package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener of one view in a vertical focus chain (remote navigation): up moves focus to the
 * previous view, down to the next; at either end the view keeps the focus.
 */
public final class FocusChainKeyListener implements View.OnKeyListener {
    public final View previous;
    public final View next;

    public FocusChainKeyListener(View previous, View next) {
        this.previous = previous;
        this.next = next;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            (keyCode == KeyEvent.KEYCODE_DPAD_UP ? previous : next).requestFocus();
        }
        return true;
    }
}
