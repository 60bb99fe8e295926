/*
 * Waits for the dialog's show callback before moving the D-pad focus, and does nothing when no
 * confirm button was given.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** Moves the D-pad focus to the feedback dialog's confirm button once the dialog shows. */
public final class FeedbackShowListener implements DialogInterface.OnShowListener {
    public final TvConsoleFragment fragment;
    public final Dialog dialog;
    public final View positiveButton;

    public FeedbackShowListener(TvConsoleFragment fragment, Dialog dialog, View positiveButton) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.positiveButton = positiveButton;
    }

    @Override
    public void onShow(DialogInterface di) {
        if (positiveButton != null) {
            // Without this, requestFocus on a button fails while the device is in touch mode.
            positiveButton.setFocusableInTouchMode(true);
            positiveButton.requestFocus();
        }
    }
}
