/*
 * On a D-pad left press, asks the console fragment to focus its stored page and reports whether
 * that handled the key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class LeftKeyListener implements View.OnKeyListener {
    public final TvConsoleFragment controller;

    public LeftKeyListener(TvConsoleFragment tvConsoleFragment) {
        this.controller = tvConsoleFragment;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent != null) {
            try {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // 21 is KeyEvent.KEYCODE_DPAD_LEFT. Key-up events and other keys fall through
                    // to false.
                    if (i == 21) {
                        return this.controller.focusStoredPage();
                    }
                }
            } catch (Exception unused) {
                // Any exception from the fragment is swallowed and reported as not handled.
                return false;
            }
        }
        return false;
    }
}
