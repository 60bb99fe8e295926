/*
 * Handles D-pad presses for a TvConsoleFragment and acts only on key-down events. Left is passed
 * to moveFocusLeft, up and down both move focus between transferButton and downloadButton, and
 * right focuses the fragment's first child view. Each of these consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class KeyNavigationListener implements View.OnKeyListener {

    public final TvConsoleFragment owner;

    public KeyNavigationListener(TvConsoleFragment tvConsoleFragment) {
        this.owner = tvConsoleFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent == null) {
            return false;
        }
        try {
            // Action 0 is KeyEvent.ACTION_DOWN, so key-up and other actions pass through
            // unhandled.
            if (keyEvent.getAction() != 0) {
                return false;
            }
            TvConsoleFragment tvConsoleFragment = owner;
            if (i == 21) {
                return tvConsoleFragment.moveFocusLeft();
            }
            if (i == 19) {
                // Up and down share one rule: focus transferButton, or downloadButton when the
                // pressed view already is transferButton; a null choice keeps focus on the pressed
                // view.
                TextView next = tvConsoleFragment.transferButton;
                if (view == next) {
                    next = tvConsoleFragment.downloadButton;
                }
                if (next == null) {
                    tvConsoleFragment.focusView(view);
                } else {
                    tvConsoleFragment.focusView(next);
                }
                return true;
            } else if (i == 20) {
                TextView next = tvConsoleFragment.transferButton;
                if (view == next) {
                    next = tvConsoleFragment.downloadButton;
                }
                if (next == null) {
                    tvConsoleFragment.focusView(view);
                } else {
                    tvConsoleFragment.focusView(next);
                }
                return true;
            } else if (i != 22) {
                return false;
            } else {
                View next = tvConsoleFragment.childViewAt(0);
                if (next == null) {
                    tvConsoleFragment.focusView(view);
                } else {
                    tvConsoleFragment.focusView(next);
                }
                return true;
            }
        } catch (Exception unused) {
            // Any failure while moving focus leaves the event unconsumed.
            return false;
        }
    }
}
