package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Forgets the closed feedback dialog (only if the page still holds this one) and gives the focus
 * back to the button that opened it.
 */
public final class FeedbackDismissListener implements DialogInterface.OnDismissListener {
    public final TvConsoleFragment fragment;
    public final Dialog dialog;
    public final View anchor;

    public FeedbackDismissListener(TvConsoleFragment fragment, Dialog dialog, View anchor) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        if (fragment.loadingDialog == dialog) {
            fragment.loadingDialog = null;
        }
        if (anchor != null) {
            anchor.requestFocus();
        }
    }
}
