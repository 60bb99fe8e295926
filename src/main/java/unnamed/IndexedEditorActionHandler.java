/*
 * Moves focus from a connect dialog's field to its password input when the keyboard's next or done
 * action fires or Enter is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** IME action (or Enter) on the SMB connect dialog's user name: moves on to the password. */
public final class IndexedEditorActionHandler implements TextView.OnEditorActionListener {
    public final int index;
    public final ConnectDialog dialog;

    public IndexedEditorActionHandler(int index, ConnectDialog dialog) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the key-down half of Enter counts, so one press does not act twice; keyEvent is
        // null for plain IME actions.
        boolean enter = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            if (dialog.passInput != null) {
                dialog.passInput.requestFocus();
            }
            // True consumes the action even without a password field, so the view's default
            // handling does not run.
            return true;
        }
        return false;
    }
}
