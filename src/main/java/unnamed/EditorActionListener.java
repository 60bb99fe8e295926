package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * IME action (or Enter) on a dialog field: in the WebDAV dialog's password field it submits; in the
 * SMB connect dialog's address field it moves on to the user name.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object owner;

    public EditorActionListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean enter = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        if (owner instanceof WebDavDialog) {
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                ((WebDavDialog) owner).submit();
                return true;
            }
            return false;
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || enter) {
            ConnectDialog dialog = (ConnectDialog) owner;
            if (dialog.userInput != null) {
                dialog.userInput.requestFocus();
            }
            return true;
        }
        return false;
    }
}
