/*
 * Lets the keyboard submit ConnectDialog: the IME Done action, or a key event whose code is Enter,
 * clicks the dialog's positive button and reports the action as handled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final ConnectDialog owner;

    public EditorActionHandler(ConnectDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the key code is compared, so both the down and the up Enter event trigger a click.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.owner.positiveButton.callOnClick();
            return true;
        }
        // Returning false leaves every other action to the TextView's default handling.
        return false;
    }
}
