/*
 * Runs the host fragment's search through ClickDispatcher when the search field's editor action
 * fires, and consumes that event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The phone home search field's IME search (or done, or Enter) action runs the search.
 */
public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int kind;
    public final PhoneHomeFragment host;

    public EditorActionDispatcher(int kind, PhoneHomeFragment host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts only on its key-down event, so the key-up of the same press falls through
        // and does not run the search a second time.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            ClickDispatcher.search(host);
            return true;
        }
        // Returning false leaves any other action to the TextView's default handling.
        return false;
    }
}
